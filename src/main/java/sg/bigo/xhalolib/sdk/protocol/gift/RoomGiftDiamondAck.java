/*
 * Decodes a room diamond reply made of appId, seqId and uid as ints, the 64-bit roomId, then
 * diamondNum, limitedDiamondNum and resCode as ints, then a string read by ProtoUtil. The fixed
 * part is 4×3 + 8 + 4×3 = 32 bytes before the string. Its first four fields have the same layout
 * as RoomGiftDiamondReq.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class RoomGiftDiamondAck implements Marshallable{

    public static final int commandId = 0xb4589;

    public int appId;

    public int seqId;

    public int uid;

    public long roomId;

    public int diamondNum;

    public int limitedDiamondNum;

    public int resCode;

    public String information;

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // No BufferUnderflowException is caught here, so a truncated reply propagates that
        // unchecked exception instead of InvalidProtocolData.
        appId = buffer.getInt();
        seqId = buffer.getInt();
        uid = buffer.getInt();
        // roomId takes eight bytes between uid and the diamond counts, and reading it as an int
        // would misalign every later field.
        roomId = buffer.getLong();
        diamondNum = buffer.getInt();
        limitedDiamondNum = buffer.getInt();
        resCode = buffer.getInt();
        information = ProtoUtil.unMarshallString(buffer);
    }

    @Override
    public String toString() {
        // information is wrapped in single quotes, so an empty string is still visible in logs.
        return "PCS_GetRoomGiftDiamondAck{" +
                "appId=" + appId +
                ", seqId=" + seqId +
                ", uid=" + uid +
                ", roomId=" + roomId +
                ", diamondNum=" + diamondNum +
                ", limitedDiamondNum=" + limitedDiamondNum +
                ", resCode=" + resCode +
                ", information='" + information + '\'' +
                '}';
    }
}
