/*
 * Decodes a 22-byte room session reply, read in declaration order: a 4-byte uid, an 8-byte room
 * id, a 4-byte count, a 2-byte type and a 4-byte value. It cannot be sized or encoded.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RoomSessionRes implements Marshallable {

	public int uid;
	
	public long roomId;
	
	public int count;
	
	public short type;
	
	public int value;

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
	        count = in.getInt();
	        type = in.getShort();
	        value = in.getInt();
		} catch (BufferUnderflowException e) {
			// Missing bytes in any field become InvalidProtocolData.
			throw new InvalidProtocolData(e);
		}
	}

}
