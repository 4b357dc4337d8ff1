/*
 * Encodes a fixed 20-byte request for a room's crown value, made of uid, room id, app id and
 * sequence id. Decoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GetRoomCrownValueReq2 implements Marshallable {

    public int uid;
    public long roomId;
    public int appId;
    public int seqId;

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.uid);
        byteBuffer.putLong(this.roomId);
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.seqId);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_GetRoomCrownValueReq{uid=" + this.uid + ", room_id=" + this.roomId + ", appId=" + this.appId + ", seqId=" + this.seqId + '}';
    }

    /**
     * 20 is uid (4) + roomId (8) + appId (4) + seqId (4), exactly what marshall2 writes.
     */
    @Override
    public final int size2() {
        return 20;
    }
}
