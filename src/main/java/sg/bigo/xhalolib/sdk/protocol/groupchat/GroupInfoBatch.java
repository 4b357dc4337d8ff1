/*
 * Carries a group id, a map from Integer key to GroupRemark and two trailing times. Encoding
 * always writes the times, while decoding also accepts buffers that end right after the map.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * info batch pull group info res
 */
public final class GroupInfoBatch implements Marshallable {
    public long gid;
    public HashMap<Integer, GroupRemark> infos = new HashMap<>();
    public long preTime;
    public long sendTime;

    @Override
    public final int size2() {
        // 8 bytes for gid plus 8 each for preTime and sendTime, around the map size from
        // ProtoCodec.
        return 8 + ProtoCodec.calcMarshallSize(infos) + 8 + 8;
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            gid = buf.getLong();
            ProtoCodec.unMarshallMap(buf, infos, Integer.class, GroupRemark.class);
            // Any leftover byte triggers both long reads, so 1 to 15 leftover bytes end in
            // InvalidProtocolData. When nothing is left, the times keep their previous values,
            // which are 0 on a new instance.
            if (buf.remaining() > 0) {
                preTime = buf.getLong();
                sendTime = buf.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buf) {
        buf.putLong(gid);
        ProtoCodec.marshall(buf, infos, GroupRemark.class);
        buf.putLong(preTime);
        buf.putLong(sendTime);
        return buf;
    }

    @Override
    public final String toString() {
        String res = "gid=" + gid;
        res += ",preTime=" + preTime;
        res += ",sendTime=" + sendTime;
        res += ", infos.size=" + infos.size();
        // Relies on HashMap.toString, which calls GroupRemark.toString for each value.
        res += ", infos=" + infos.toString();
        return res;
    }
}
