/*
 * Send-only report of a user's gift state in a room: marshall2 writes five ints and roomId into a
 * fixed 28-byte body, and unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ReportRoomGiftInfoRequest implements Marshallable{
    public int appId;
    public int uid;
    public int firstEnterRoom;
    public long roomId;
    public int seqId;
    public int vgiftTypeId;

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        // roomId sits in the middle, after appId, seqId and uid and before vgiftTypeId and
        // firstEnterRoom.
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putLong(this.roomId);
        out.putInt(this.vgiftTypeId);
        out.putInt(this.firstEnterRoom);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size2() {
        // Five 4-byte ints plus the 8-byte roomId make 20 + 8 = 28.
        return 28;
    }

    @Override
    public String toString() {
        return "PCS_ReportRoomGiftInfoReq appid:" + this.appId + ",seqid:" + this.seqId + ",uid:" + this.uid + ",room_id:" + this.roomId + ",vgift_typeid:" + this.vgiftTypeId + ",first_enter_room" + this.firstEnterRoom;
    }
}
