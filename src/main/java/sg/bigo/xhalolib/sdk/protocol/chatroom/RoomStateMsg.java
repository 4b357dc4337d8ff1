/*
 * Encodes a room state message of appId, seqId, roomId, timestamp and status into a fixed 22
 * bytes. Decoding throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RoomStateMsg implements Marshallable {

    public int appId;
    public int seqId;
    /**
     * Unlike the other room messages here, roomId is a 4-byte int, which is why size2 counts 4
     * bytes for it.
     */
    public int roomId;
    public long timestamp;
    public short status;

    @Override
    public final int size2() {
        return 4 + 4 + 4 + 8 + 2; // 22.
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);

        out.putInt(roomId);
        out.putLong(timestamp);
        out.putShort(status);

        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
}
