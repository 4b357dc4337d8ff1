/*
 * Encodes a gift-sending request as a fixed record of seven ints followed by one long, written by
 * marshall2 in the order the receiver expects. size2 returns that constant length, so a caller can
 * allocate the buffer before marshalling. toString prints the two uid fields as unsigned values.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 送礼请求
 */
public final class GiveGiftReqV3 implements Marshallable {
    public int appId;
    public int seqId;
    public int fromUid;
    public int toUid;
    public int type;
    public int giftTypeId;
    public int giftCount;
    public long roomId;

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putInt(type);
        out.putInt(giftTypeId);
        out.putInt(giftCount);
        out.putLong(roomId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
    }

    @Override
    public int size2() {
        // Seven 4-byte ints plus one 8-byte long gives 28 + 8 = 36. This must change whenever a
        // field is added to marshall2.
        return 36;
    }

    @Override
    public String toString() {
        return "PCS_GiveGiftReqV3 appId = " + appId +
                ", seqId = " + seqId +
                ", fromUid = " + (fromUid & 0xffffffffl) +
                ", toUid = " + (toUid & 0xffffffffl) +
                ", type = " + type +
                ", giftTypeId = " + giftTypeId +
                ", giftCount = " + giftCount +
                ", roomId = " + roomId;
    }

}
