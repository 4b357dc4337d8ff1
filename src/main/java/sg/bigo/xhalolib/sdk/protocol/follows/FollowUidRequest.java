/*
 * Outgoing request under URI 755997 that carries a single uid after the superclass's common
 * header. Its payload layout matches FollowUidQuery's, and only the URI tells the two apart. It
 * cannot be decoded, because unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.SeqIdInfo;

/**
 * <PRE>
 * uri: 755997
 * request, after the common header:
 *    fixed32: uid
 * </PRE>
 */
public class FollowUidRequest extends SeqIdInfo {

    public static final int URI = 755997;

    public int uid;

    @Override
    public int size() {
        // Header size plus 4 bytes for uid, which must match what marshall writes.
        return super.size() + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        String ret = "";
        ret += "uid(" + (uid & 0xFFFFFFFFL) + ") ";
        return ret;
    }
}
