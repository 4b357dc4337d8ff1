/*
 * Builds the outgoing group-creation message. The caller fills the fields, size() gives the byte
 * count that marshall needs, and marshall writes the fields in a fixed order. Decoding is not
 * supported and throws.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.HashSet;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class GroupCreateRequest implements Marshallable {

    public static final int URI = 0x7E383;

    public int uid;
    public int appId;
    public String name;
    public short type;
    public long gid = 0;
    public int seqId = 0;
    public HashSet<Long> uids = new HashSet<Long>();

    public int flags;

    @Override
    public int size() {
        // The constants add up the fixed-width fields: 8 for uid and appId, 2 for type, 8 for gid,
        // 4 for seqId and a trailing 4 for flags. Keep them in step with the order and types used
        // in marshall.
        return ProtoUtil.calcMarshallSize(name) + 8 + 2 + 8 + 4 + ProtoUtil.calcMarshallSize(uids) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        ProtoUtil.marshall(out, name);
        out.putShort(type);
        out.putLong(gid);
        out.putInt(seqId);
        ProtoUtil.marshall(out, uids, Long.class);
        out.putInt(flags);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
