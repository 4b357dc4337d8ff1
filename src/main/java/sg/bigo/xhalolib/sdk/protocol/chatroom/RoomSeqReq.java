/*
 * Encodes appId, seqId, uid and roomId as three ints followed by a long. Decoding throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RoomSeqReq implements Marshallable {

    public int appId;
    public int seqId;
    public int uid;
    public long roomId;


    @Override
    public final int size2() {
        // 3 × 4 + 8 = 20 bytes, in the same order that marshall2 writes them.
        return 4 + 4 + 4 + 8;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putLong(this.roomId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }
}
