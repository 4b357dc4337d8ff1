/*
 * Encodes a room-status pull request as four ints. It can't be decoded here, because unmarshall
 * throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class PullRoomStatusReq implements Marshallable {

    public int appId;
    public int seqId;
    /**
     * roomId is an int in this message, so it takes 4 bytes.
     */
    public int roomId;
    public int type;


    @Override
    public int size2() {
        // 4 × 4 = 16 bytes, one int for each field that marshall2 writes.
        return 4 + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(appId);
        buffer.putInt(seqId);
        buffer.putInt(roomId);
        buffer.putInt(type);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }
}
