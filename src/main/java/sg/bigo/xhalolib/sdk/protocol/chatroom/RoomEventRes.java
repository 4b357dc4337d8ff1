/*
 * Decodes a 16-byte room event reply: a 4-byte uid, an 8-byte room id and a 4-byte status. This is
 * the same layout that RoomStatusRes3 reads, and encoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RoomEventRes implements Marshallable {

	public int uid;
	
	public long roomId;
	
	public int status;

	@Override
	public int size2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			roomId = in.getLong();
			status = in.getInt();
		} catch (BufferUnderflowException e) {
			// Input that is too short is reported as InvalidProtocolData.
			throw new InvalidProtocolData(e);
		}
	}

}
