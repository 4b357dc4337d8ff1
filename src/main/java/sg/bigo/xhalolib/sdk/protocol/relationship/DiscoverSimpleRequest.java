/*
 * Encodes the smallest discover request: a seqId int followed by discoverType and requireUinfo
 * bytes, with no paging fields. It is send-only, so unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class DiscoverSimpleRequest implements Marshallable {

    public static final int SEQ_PROTO_ID    = 0x8BF1D;

    public int seqId;
    public byte discoverType;
    public byte requireUinfo;

    @Override
    public int size() {
        // One int and two bytes, giving 6, which must match marshall.
        return 4 + 1 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        // The put order is the wire layout, with seqId first even though toString prints it last.
        buf.putInt(seqId);
        buf.put(discoverType);
        buf.put(requireUinfo);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        String ret = "discoverType:" + discoverType;
        String item = ", requireUinfo:" + requireUinfo;
        ret += item;
        item = ", seqId:" + seqId;
        ret += item;
        return ret;
    }

}
