/*
 * Encodes an outgoing paged discover request with one extra byte. It writes three ints (seqId,
 * startNum, fetchCount) followed by three bytes (discoverType, requireUinfo, flag). It is
 * send-only, so unmarshall throws, and size must always equal what marshall writes.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class DiscoverExtRequest implements Marshallable {

    public static final int SEQ_PROTO_ID    = 0x8BD1D;

    public static final byte FLAG_OFF       = 0;
    public static final byte FLAG_ON        = 1;

    public int seqId;
    public int startNum;
    public int fetchCount;
    public byte discoverType;
    public byte requireUinfo;
    public byte flag;

    @Override
    public int size() {
        // Three 4-byte ints plus three single bytes: 12 + 3 = 15. A buffer sized from this value
        // overflows if marshall gains a field and this is not raised.
        return 15;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        // The layout has no field tags, so the order of these puts is the wire format itself.
        buf.putInt(seqId);
        buf.putInt(startNum);
        buf.putInt(fetchCount);
        buf.put(discoverType);
        buf.put(requireUinfo);
        buf.put(flag);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Fields are joined as "name:value" pairs separated by ", ".
        String ret = "seqId:" + seqId;
        String item = ", startNum:" + startNum;
        ret += item;
        item = ", fetchCount:" + fetchCount;
        ret += item;
        item = ", discoverType:" + discoverType;
        ret += item;
        item = ", requireUinfo:" + requireUinfo;
        ret += item;
        item = ", flag:" + flag;
        ret += item;
        return ret;
    }

}
