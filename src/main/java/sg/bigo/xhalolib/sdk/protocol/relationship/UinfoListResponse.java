/*
 * Decodes a user-info list reply. It reads seqId, opRes and totalCount, then a uid list and a map
 * from uid to ExtraMapPack into collections created by the constructor. It is receive-only, so
 * size and marshall throw, and any underflow becomes InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class UinfoListResponse implements Marshallable {

    public static final int SEQ_PROTO_ID    = 0x8B01D;

    public int seqId;
    public byte opRes;
    public int totalCount;
    public List<Integer> uids;
    public Map<Integer, ExtraMapPack> uinfos;

    /**
     * The collections must exist before unmarshall, because ProtoUtil fills the instances passed
     * to it.
     */
    public UinfoListResponse() {
        uids = new ArrayList<Integer>();
        uinfos = new HashMap<Integer, ExtraMapPack>();
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            // Here opRes sits between two ints, giving a 9-byte header (4 + 1 + 4). The paged
            // responses instead put their counts before opRes, so these decoders are not
            // interchangeable.
            seqId = buf.getInt();
            opRes = buf.get();
            totalCount = buf.getInt();
            // The list is read first and the map second, matching the order on the wire.
            ProtoUtil.unMarshall(buf, uids, Integer.class);
            ProtoUtil.unMarshall(buf, uinfos, Integer.class, ExtraMapPack.class);
        } catch (BufferUnderflowException e) {
            // Underflow in any read is rethrown as the protocol's checked error.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Collections appear in the output as sizes only.
        String ret = "seqId:" + seqId;
        String item = ", opRes:" + opRes;
        ret += item;
        item = ", totalCount:" + totalCount;
        ret += item;
        item = ", uids size:" + uids.size();
        ret += item;
        item = ", uinfos size:" + uinfos.size();
        ret += item;
        return ret;
    }

}
