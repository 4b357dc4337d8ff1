/*
 * Carries the reply listing a room's limited gift groups: seven fixed fields (appId, seqId, uid,
 * the long roomId, diamondNum, limitedDiamondNum, resCode), then a string and a list of
 * VGiftGroupInfoV2. marshall() and unmarshall() walk that exact order, and size() adds the 32
 * fixed bytes to ProtoUtil's computed sizes for the string and the list, so all three must change
 * together. The defaults of zero, an empty string and an empty list let a new object be sized and
 * written before any field is set.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.module.gift.VGiftGroupInfoV2;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class RoomLimitedGiftGroupAck implements Marshallable {
    public static final int commandId = 0xb4089;
    public int appId = 0;
    public int seqId = 0;
    public int uid = 0;
    public long roomId = 0L;
    public int diamondNum = 0;
    public int limitedDiamondNum = 0;
    public int resCode = 0;
    public String information = "";
    /**
     * Built empty at construction, so size() and marshall() work on a new object and unmarshall()
     * can clear and refill it.
     */
    public List<VGiftGroupInfoV2> giftGroups = new ArrayList<VGiftGroupInfoV2>();

    @Override
    public int size() {
        // The fixed part is 4+4+4+8+4+4+4 = 32 bytes, and it must be computed from the same fields
        // marshall() writes so the caller's buffer matches the bytes actually put.
        return 4+4+4+8+4+4+4+ ProtoUtil.calcMarshallSize(information)+ ProtoUtil.calcMarshallSize(giftGroups);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(appId);
        buffer.putInt(seqId);
        buffer.putInt(uid);
        buffer.putLong(roomId);
        buffer.putInt(diamondNum);
        buffer.putInt(limitedDiamondNum);
        buffer.putInt(resCode);
        // The string and the list follow the fixed fields, and the list call passes
        // VGiftGroupInfoV2.class to name its element type.
        ProtoUtil.marshall(buffer, information);
        ProtoUtil.marshall(buffer, giftGroups, VGiftGroupInfoV2.class);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            appId = buffer.getInt();
            seqId = buffer.getInt();
            uid = buffer.getInt();
            roomId = buffer.getLong();
            diamondNum = buffer.getInt();
            limitedDiamondNum = buffer.getInt();
            resCode = buffer.getInt();
            information = ProtoUtil.unMarshallString(buffer);
            // Clearing before decoding keeps a reused object from keeping groups from an earlier
            // message.
            giftGroups.clear();
            ProtoUtil.unMarshall(buffer, giftGroups, VGiftGroupInfoV2.class);
        } catch (BufferUnderflowException e) {
            // An underflow that reaches this handler is printed and rethrown as
            // InvalidProtocolData, and fields already read keep their new values.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetRoomLimitedGiftGroupAck{" +
                "mAppId=" + appId +
                ", mSeqId=" + seqId +
                ", mUid=" + uid +
                ", mRoomId=" + roomId +
                ", mDiamondNum=" + diamondNum +
                ", mLimitedDiamondNum=" + limitedDiamondNum +
                ", mResCode=" + resCode +
                ", mInformation='" + information + '\'' +
                ", mGiftGroups=" + giftGroups +
                '}';
    }
}
