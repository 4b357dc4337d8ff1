/*
 * Encodes an outgoing discover request with a type, paging window, a user-info choice and a
 * sequence id. The constants give the values for discoverType and requireUinfo. It is send-only,
 * so unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class DiscoverRequest implements Marshallable {

    public static final int SEQ_PROTO_ID            = 0x8AF1D;

    /**
     * These are ints while discoverType is a byte, so callers cast; all five values from 0 to 4
     * fit in a byte.
     */
    public static final int DISCOVER_TYPE_DEFAULT   = 0;
    public static final int DISCOVER_TYPE_NEARBY    = 1;
    public static final int DISCOVER_TYPE_SAME_CITY = 2;
    public static final int DISCOVER_TYPE_RANDOM    = 3;
    public static final int DISCOVER_TYPE_FRIENDS   = 4;

    public static final byte REQUIRE_UINFO_NO       = 0;
    public static final byte REQUIRE_UINFO_YES      = 1;

    public byte discoverType;
    public int startNum;
    public int fetchCount;
    public byte requireUinfo;
    public boolean withUinfo = true;
    public int seqId;

    @Override
    public int size() {
        // One byte, two ints, one byte, one int: 1 + 4 + 4 + 1 + 4 = 14.
        return 14;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        // This layout opens with the type byte and puts seqId last, unlike DiscoverPageRequest,
        // which is also 14 bytes but starts with seqId. Swapping the two classes therefore still
        // yields the right length while misplacing every field.
        buf.put(discoverType);
        buf.putInt(startNum);
        buf.putInt(fetchCount);
        buf.put(requireUinfo);
        buf.putInt(seqId);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        String ret = "discoverType:" + discoverType;
        String item = ", startNum:" + startNum;
        ret += item;
        item = ", fetchCount:" + fetchCount;
        ret += item;
        item = ", requireUinfo:" + requireUinfo;
        ret += item;
        item = ", seqId:" + seqId;
        ret += item;
        return ret;
    }

}
