/*
 * Encodes a gift-giving request as seven 32-bit ints (appId, seqId, fromUid, toUid, type,
 * giftTypeId, giftCount) followed by the 64-bit roomId, 36 bytes in total. marshall() writes these
 * into the caller's buffer in that order and returns the buffer. toString() formats the request
 * for logging.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GiveGiftReqV2 implements Marshallable {
    public static final int commandId = 0xaf989;
    public int appId;
    public int seqId;
    public int fromUid;
    public int toUid;
    public int type;
    public int giftTypeId;
    public int giftCount;
    public long roomId;

    @Override
    public int size() {
        // 7 × 4 + 8 = 36 bytes, since roomId is the only long.
        return 4+4+4+4+4+4+4+8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(appId);
        buffer.putInt(seqId);
        buffer.putInt(fromUid);
        buffer.putInt(toUid);
        buffer.putInt(type);
        buffer.putInt(giftTypeId);
        buffer.putInt(giftCount);
        // roomId is written last as eight bytes, so the receiver reads it after the seven ints.
        buffer.putLong(roomId);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PCS_GiveGiftReqV2");
        sb.append(" appId = ").append(appId);
        sb.append(", seqId = ").append(seqId);
        // Masking with 0xffffffffL prints the uid as unsigned, so an int of -1 shows as 4294967295
        // instead of -1.
        sb.append(", fromUid = ").append(fromUid & 0xffffffffL);
        sb.append(", toUid = ").append(toUid & 0xffffffffL);
        sb.append(", type = ").append(type);
        sb.append(", giftTypeId = ").append(giftTypeId);
        sb.append(", giftCount = ").append(giftCount);
        sb.append(", roomId = ").append(roomId);
        return sb.toString();
    }
}
