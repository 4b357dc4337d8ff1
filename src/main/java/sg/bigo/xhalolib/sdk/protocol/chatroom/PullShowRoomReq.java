/*
 * Encodes a show-room pull request as seqId, uid and a short platform, 10 bytes in all. Decoding
 * throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class PullShowRoomReq implements Marshallable {

    public int seqId;
    public int uid;
    public short platform;


    @Override
    public int size2() {
        // Two ints and a short make 4 + 4 + 2 = 10 bytes, matching the three puts in marshall2.
        return 4 + 4 + 2;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buf) {
        buf.putInt(seqId);
        buf.putInt(uid);
        buf.putShort(platform);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_PullShowRoomReq{" +
                "seqId=" + seqId +
                ", uid=" + uid +
                ", platform=" + platform +
                '}';
    }
}
