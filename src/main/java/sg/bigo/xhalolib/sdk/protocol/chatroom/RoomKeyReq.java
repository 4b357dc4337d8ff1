/*
 * Encodes a room-key request as roomId then uid, 12 bytes. seqId is kept on the object but not
 * written, and decoding throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RoomKeyReq implements Marshallable {

    public int seqId;
    public long roomId;
    public int uid;

    @Override
    public final int size2() {
        // A long and an int make 8 + 4 = 12 bytes, in the order marshall2 writes them.
        return 8 + 4;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putLong(roomId);
        out.putInt(uid);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }
}
