/*
 * Encodes a send-only request of app id, sequence id, user id and room id as a fixed 20-byte
 * record; unmarshall throws, so this type is never decoded.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class AppRoomUserPeakReq implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public long roomId;

    public AppRoomUserPeakReq() {
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(appId);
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
        // 4 + 4 + 4 + 8 = 20 bytes, exactly what marshall2 writes; change both together.
        return 20;
    }

    @Override
    public String toString() {
        return "PCS_GetRoomUserPeakReq{appid=" + this.appId + "uid=" + this.uid + ", room_id=" + this.roomId + ", seqId=" + this.seqId + '}';
    }
}
