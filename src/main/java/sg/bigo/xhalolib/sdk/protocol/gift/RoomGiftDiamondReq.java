/*
 * Encodes a request for a room's diamond counts: appId, seqId and uid as 32-bit ints, then the
 * 64-bit roomId, 20 bytes in total. marshall() writes these into the caller's buffer and returns
 * the buffer. Only the sending direction has a body.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RoomGiftDiamondReq implements Marshallable{

    public static final int commandId = 0xb4489;

    public int appId;

    public int seqId;

    public int uid;

    public long roomId;

    @Override
    public int size() {
        // 4 + 4 + 4 + 8 = 20 bytes, matching the three putInt calls and the one putLong.
        return 4 + 4 + 4 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(appId);
        buffer.putInt(seqId);
        buffer.putInt(uid);
        buffer.putLong(roomId);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {

    }

    @Override
    public String toString() {
        return "PCS_GetRoomGiftDiamondReq{" +
                "appId=" + appId +
                ", seqId=" + seqId +
                ", uid=" + uid +
                ", roomId=" + roomId +
                '}';
    }
}
