/*
 * Encodes a room-id request as a single 4-byte seqId. uid is held on the object but not written,
 * and decoding throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RoomIdReq implements Marshallable {

    public int seqId;
    public int uid;

    @Override
    public final int size2() {
        // One int is 4 bytes, matching the single putInt in marshall2.
        return 4;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }
}
