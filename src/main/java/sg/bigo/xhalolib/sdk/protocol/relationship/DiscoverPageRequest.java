/*
 * Encodes an outgoing paged discover request: seqId, startNum and fetchCount as ints, then
 * discoverType and requireUinfo as bytes. It is send-only, so unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class DiscoverPageRequest implements Marshallable {

    public static final int SEQ_PROTO_ID    = 0x8BB1D;

    public int seqId;
    public int startNum;
    public int fetchCount;
    public byte discoverType;
    public byte requireUinfo;

    @Override
    public int size() {
        // Three 4-byte ints plus two bytes: 12 + 2 = 14, matching exactly what marshall writes.
        return 14;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        // The same layout as DiscoverExtRequest minus its trailing flag byte; the put order is the
        // wire format.
        buf.putInt(seqId);
        buf.putInt(startNum);
        buf.putInt(fetchCount);
        buf.put(discoverType);
        buf.put(requireUinfo);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        String ret = "seqId:" + seqId;
        String item = ", startNum:" + startNum;
        ret += item;
        item = ", fetchCount:" + fetchCount;
        ret += item;
        item = ", discoverType:" + discoverType;
        ret += item;
        item = ", requireUinfo:" + requireUinfo;
        ret += item;
        return ret;
    }

}
