/*
 * Carries a notice in both directions. marshall2 writes six ints (appId, seqId, uid, type,
 * officialUid, releaseTime), then message and mapExtra through ProtoCodec, and unmarshall reads
 * them back in exactly that order. The two methods therefore have to change together. size2 adds
 * 24 fixed bytes to ProtoCodec's sizes for the string and the map.
 */
package sg.bigo.xhalolib.sdk.protocol.official;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class PscMessageNotify
        implements Marshallable {

    // 0x9d85
    public static int uri = 40325;
    public int appId;
    public int seqId;  //序列号
    public int uid;  //通知对象的uid
    public int type;
    public int officialUid;  //官方号uid
    public int releaseTime;  //公告发布时间
    public String message;  //通知内容
    /**
     * Starts as an empty map, not null, so a map is already in place for both marshall2 and the
     * decode that fills it.
     */
    public Map<String, String> mapExtra = new HashMap<String, String>();

    @Override
    public final int size2() {
        return 4 + 4 + 4 + 4 + 4 + 4
                + ProtoCodec.calcMarshallSize(message)
                + ProtoCodec.calcMarshallSize(mapExtra);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer inBuf) {
        inBuf.putInt(appId);
        inBuf.putInt(seqId);
        inBuf.putInt(uid);
        inBuf.putInt(type);
        inBuf.putInt(officialUid);
        inBuf.putInt(releaseTime);

        ProtoCodec.marshall(inBuf, message);
        ProtoCodec.marshall(inBuf, mapExtra, String.class);
        return inBuf;
    }

    @Override
    public final void unmarshall(ByteBuffer outBuf) throws InvalidProtocolData {
        try {
            appId = outBuf.getInt();
            seqId = outBuf.getInt();
            uid = outBuf.getInt();
            type = outBuf.getInt();
            officialUid = outBuf.getInt();
            releaseTime = outBuf.getInt();
            message = ProtoCodec.unMarshallString(outBuf);
            ProtoCodec.unMarshallMap(outBuf, mapExtra, String.class, String.class);
        } catch (BufferUnderflowException e) {
            // Any underflow while reading is rethrown as InvalidProtocolData wrapping the cause.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {

        // Prints every int signed, unlike the other messages here that mask to unsigned, and
        // labels the object PSC_MessageNotify.
        return "PSC_MessageNotify{" +
                "appId=" + appId +
                ", seqId=" + seqId +
                ", uid=" + uid +
                ", type=" + type +
                ", officialUid=" + officialUid +
                ", releaseTime=" + releaseTime +
                ", message='" + message + '\'' +
                ", mapExtra=" + mapExtra +
                '}';
    }
}
