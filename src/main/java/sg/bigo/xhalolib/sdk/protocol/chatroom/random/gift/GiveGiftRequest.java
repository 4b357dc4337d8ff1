/*
 * Send-only gift request: marshall2 writes six ints and then the room id into a 32-byte body, and
 * unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GiveGiftRequest implements Marshallable {
    public int appId;
    public int fromUid;
    public long roomId;
    public int seqId;
    public int toUid;
    public int vgiftCount;
    public int vgiftTypeId;

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        // The write order differs from the declaration order: appId, seqId, fromUid, toUid, type,
        // count, and finally the 8-byte roomId.
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.fromUid);
        out.putInt(this.toUid);
        out.putInt(this.vgiftTypeId);
        out.putInt(this.vgiftCount);
        out.putLong(this.roomId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size2() {
        // Six 4-byte ints plus one 8-byte long make 24 + 8 = 32, so this must change if a field is
        // added to marshall2.
        return 32;
    }

    @Override
    public String toString() {
        return "PCS_GiveGiftReq seqid:" + this.seqId + ",from_uid:" + this.fromUid + ",to_uid:" + this.toUid + ",vgift_typeid:" + this.vgiftTypeId + ",vgift_count:" + this.vgiftCount + ",room_id:" + this.roomId;
    }
}
