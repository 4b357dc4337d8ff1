/*
 * Encodes a gift-sending request that extends the fixed layout of seven ints and one long with a
 * trailing message string. marshall2 writes the fixed fields in wire order and then appends msg
 * through ProtoCodec. size2 adds the string's encoded size to the fixed 36 bytes, so the caller
 * can size the buffer before writing.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 送礼请求
 */
public final class GiveGiftReqV4 implements Marshallable {
    public int appId;
    public int seqId;
    public int fromUid;
    public int toUid;
    public int type;
    public int giftTypeId;          //礼物类型ID
    public int giftCount;           //礼物数量
    public long roomId;             //房间ID
    public String msg;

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
        // msg goes last, after every fixed-width field, so the 36-byte head keeps the same offsets
        // as in the request without a message.
        ProtoCodec.marshallString(out, msg);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {

    }

    @Override
    public int size2() {
        // The 36 bytes are seven 4-byte ints plus the 8-byte roomId. The variable string length is
        // added after that.
        int totalSize = 36;
        totalSize += ProtoCodec.stringSize(msg);
        return totalSize;
    }

    @Override
    public String toString() {
        return "PCS_GiveGiftReqV4 appId = " + appId +
                ", seqId = " + seqId +
                ", fromUid = " + (fromUid & 0xffffffffl) +
                ", toUid = " + (toUid & 0xffffffffl) +
                ", type = " + type +
                ", giftTypeId = " + giftTypeId +
                ", giftCount = " + giftCount +
                ", roomId = " + roomId +
                ", msg = " + msg;
    }

}
