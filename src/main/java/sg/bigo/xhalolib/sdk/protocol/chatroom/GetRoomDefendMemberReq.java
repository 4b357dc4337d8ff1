/*
 * Encodes a fixed 20-byte request for a room's defend members: app id, sequence id, uid and room
 * id, in that order. Decoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GetRoomDefendMemberReq implements Marshallable {

    public int appId;
    public int seqId;
    public int uid;
    public long roomId;

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putLong(this.roomId);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_GetRoomDefendMemberReq{uid=" + this.uid + ", room_id=" + this.roomId + ", appId=" + this.appId + ", seqId=" + this.seqId + '}';
    }

    /**
     * 20 bytes is three 4-byte ints plus the 8-byte roomId, the exact count marshall2 writes.
     */
    @Override
    public final int size2() {
        return 20;
    }
}
