/*
 * Decodes a response of three consecutive ints, uid, seqId and resCode, 12 bytes in all. It cannot
 * be encoded or sized, because size2 and marshall2 throw UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class IntTripleRes implements Marshallable {
	public int uid;
	public int seqId;
	public int resCode;

	@Override
	public final int size2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			this.uid = buf.getInt();
			this.seqId = buf.getInt();
			this.resCode = buf.getInt();
		} catch (BufferUnderflowException e) {
			// Fewer than 12 bytes underflow mid-read and are rethrown as InvalidProtocolData, with
			// the fields read before that point already set.
			throw new InvalidProtocolData(e);
		}
	}
}
