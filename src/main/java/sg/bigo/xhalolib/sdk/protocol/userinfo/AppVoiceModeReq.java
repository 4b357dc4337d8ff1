/*
 * Carries a request of two ints, a String map and an Integer map (both keyed by Integer), then a
 * version int. marshall2 and unmarshall walk the same order, so one instance can round-trip, and
 * size2 must match the bytes marshall2 writes.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class AppVoiceModeReq implements Marshallable {

    public int appId;
    public int seqId;
    public int version;

    public HashMap<Integer, String> strInfos;
    public HashMap<Integer, Integer> intInfos;

    public AppVoiceModeReq() {
        strInfos = new HashMap<Integer, String>();
        intInfos = new HashMap<Integer, Integer>();
    }

    @Override
    public int size2() {
        // 3 * 4 covers appId, seqId and version; the two maps add whatever ProtoCodec reports for
        // their encoded form.
        return 3 * 4 + ProtoCodec.calcMarshallSize(strInfos) + ProtoCodec.calcMarshallSize(intInfos);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        ProtoCodec.marshall(out, strInfos, String.class);
        ProtoCodec.marshall(out, intInfos, Integer.class);
        // version is written after both maps rather than beside the other ints, and unmarshall
        // reads it at the same point.
        out.putInt(version);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            ProtoCodec.unMarshall(in, strInfos, Integer.class, String.class);
            ProtoCodec.unMarshall(in, intInfos, Integer.class, Integer.class);
            version = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetAppVoiceModeReq appid = " + appId + " seqId = " + seqId
                + "  version = " + version + ""
                + "strInfo size = " + strInfos.size();
    }
}
