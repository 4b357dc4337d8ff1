/*
 * Outgoing request under URI 756509 that carries one uid after the superclass's common header; it
 * is send-only, so unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.SeqIdInfo;

/**
 * <PRE>
 * uri: 756509
 * request, after the common header:
 *    fixed32: uid
 * </PRE>
 */
public class FollowUidQuery extends SeqIdInfo {

    public static final int URI = 756509;

    public int uid;

    @Override
    public int size() {
        // Adds 4 bytes for the fixed32 uid that marshall writes after the header.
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
        // Only the uid is shown, printed unsigned; the header fields are left out.
        ret += "uid(" + (uid & 0xFFFFFFFFL) + ") ";
        return ret;
    }
}
