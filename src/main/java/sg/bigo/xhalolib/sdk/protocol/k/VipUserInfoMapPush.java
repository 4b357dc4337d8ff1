/*
 * Carries a sequence id and a map from uid to VIP info. size2 counts 4 bytes for the id plus the
 * map's encoded length. unmarshall reads the id and then the map, in the order marshall2 writes
 * them.
 */
package sg.bigo.xhalolib.sdk.protocol.k;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.vip.VIPUserInfo;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * The uids' VIP infos, as the server writes them and the client reads them.
 */
public final class VipUserInfoMapPush implements Marshallable {

    public int seqId;

    /**
     * Created once and never replaced by this class; unmarshall fills this same map.
     */
    public Map<Integer, VIPUserInfo> vipUserInfos = new HashMap<Integer, VIPUserInfo>();

    @Override
    public final int size2() {
        return 4 + ProtoCodec.sizeOf(vipUserInfos);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        ProtoCodec.marshallMap(bb, vipUserInfos, VIPUserInfo.class);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        seqId = bb.getInt();
        ProtoCodec.unmarshallMap(bb, vipUserInfos, Integer.class, VIPUserInfo.class);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("seqId-").append(seqId);
        for (int uid : vipUserInfos.keySet()) {
            // Appends each uid and its info with no separator between entries, in the map's
            // iteration order, which a HashMap does not fix.
            sb.append("uid:").append(uid).append(vipUserInfos.get(uid).toString());
        }
        return sb.toString();
    }
}
