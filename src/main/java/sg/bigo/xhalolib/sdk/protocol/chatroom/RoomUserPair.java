/*
 * Encodes a room id and a uid as two 8-byte longs, 16 bytes in all, with the room id first. It
 * cannot be decoded.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RoomUserPair implements Marshallable {

    public long roomId;

    /**
     * Held as a long, so it takes 8 bytes on the wire instead of the 4 used by the int uids in the
     * other messages.
     */
    public long uid;

    @SuppressWarnings("UnusedDeclaration")
    public RoomUserPair() {
    }

	@Override
	public int size2() {
		return 8 + 8;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putLong(roomId);
        out.putLong(uid);
		return out;
	}

}
