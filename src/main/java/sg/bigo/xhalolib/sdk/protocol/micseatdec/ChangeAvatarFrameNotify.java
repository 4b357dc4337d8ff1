/*
 * Notification carrying a sequence id, a 64-bit now value and a map from integer keys to AFInfo
 * frames. It extends BaseRequest rather than implementing Marshallable directly. Its layout is 4 +
 * 8 bytes followed by the map, read back in the same order.
 */
package sg.bigo.xhalolib.sdk.protocol.micseatdec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;

public class ChangeAvatarFrameNotify extends BaseRequest {
    public static int uri = 851229;

    public int seqid;
    public long now;
    public Map<Integer, AFInfo> afMap = new HashMap<>();

    @Override
    public int size2() {
        return 4 + 8 + ProtoCodec.mapSize(afMap);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqid);
        out.putLong(now);
        ProtoCodec.putMap(out, afMap, AFInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqid = in.getInt();
            now = in.getLong();
            ProtoCodec.getMap(in, afMap, Integer.class, AFInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int getResCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "PCS_ChangeAvatarFrameNotify{" +
                "seqid=" + seqid +
                ", now=" + now +
                ", af=" + afMap +
                '}';
    }
}
