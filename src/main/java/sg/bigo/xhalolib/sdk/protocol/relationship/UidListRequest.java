/*
 * Encodes a request holding a seqId, a one-byte value and a list of uids, with the list serialised
 * by ProtoUtil. It is send-only, so unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class UidListRequest implements Marshallable {

    public static final int SEQ_PROTO_ID            = 0x8C11D;

    public int seqId;
    public byte opRes;
    public List<Integer> uids;

    /**
     * The list starts empty rather than null, so size and marshall work even before any uids are
     * added.
     */
    public UidListRequest() {
        uids = new ArrayList<Integer>();
    }

    @Override
    public int size() {
        // 5 fixed bytes plus whatever ProtoUtil reports for the list, so the result grows with the
        // number of uids.
        return 4 + 1 + ProtoUtil.calcMarshallSize(uids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        // The fixed fields come before the list, and that order is the wire layout.
        buf.putInt(seqId);
        buf.put(opRes);
        ProtoUtil.marshall(buf, uids, Integer.class);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

}
