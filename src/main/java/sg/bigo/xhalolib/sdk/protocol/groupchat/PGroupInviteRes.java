/*
 * Decode-only reply to a group invite. It reads uid, seqId, gid, a one-byte inviteOpt and resCode
 * in fixed order, 21 bytes in all; size2 and marshall2 throw.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class PGroupInviteRes implements Marshallable {
	public int uid;
	public int seqId;
	public long gid;
	public byte inviteOpt;
	public int resCode;

	@Override
	public int size2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
		try {
			uid = out.getInt();
			seqId = out.getInt();
			gid = out.getLong();
			inviteOpt = out.get();
			resCode = out.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		final String TAB = " ";

		return "uid = " + uid + TAB +
				 "seqId = " + seqId + TAB +
				 "gid = " + gid + TAB +
				 "inviteOpt = " + inviteOpt + TAB +
				 "resCode = " + resCode;
	}
}
