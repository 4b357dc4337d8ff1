/*
 * Encodes a send-only 16-byte request of sequence id, uid and room id; unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RoomUserPeakReq implements Marshallable {
    public int uid;
    public long roomId;
    public int seqId;

    public RoomUserPeakReq() {
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        // On the wire seqId comes before uid, unlike the order in which the fields are declared.
        out.putInt(seqId);
        out.putInt(uid);
        out.putLong(roomId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size2() {
        // 4 + 4 + 8 = 16 bytes, matching marshall2.
        return 16;
    }

    @Override
    public String toString() {
        return "PCS_GetRoomUserPeakReq{uid=" + this.uid + ", room_id=" + this.roomId + ", seqId=" + this.seqId + '}';
    }
}
