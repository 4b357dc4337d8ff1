/*
 * Carries a group's extra attributes as a map of short keys to short values after a 16-byte header
 * of seqid, uid and gid, using ProtoCodec for the map in both directions.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class GroupExtraMapRecord implements Marshallable {
    public int seqid;
    public int uid;
    public long gid;
    public Map<Short, Short> extras = new HashMap<>();

    @Override
    public final int size2() {
        // 16 = seqid 4 + uid 4 + gid 8; the map's size comes from ProtoCodec.
        return 16 + ProtoCodec.calcMapSize(this.extras);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.seqid);
        out.putInt(this.uid);
        out.putLong(this.gid);
        ProtoCodec.marshallMap(out, this.extras, Short.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Unlike most records here, a short buffer is not wrapped, so the ByteBuffer's own
        // underflow exception reaches the caller.
        this.seqid = in.getInt();
        this.uid = in.getInt();
        this.gid = in.getLong();
        ProtoCodec.unmarshallMap(in, this.extras, Short.class, Short.class);
    }
}
