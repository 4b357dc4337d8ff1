/*
 * Decodes one page of a user-info listing. The reply starts with a fixed header of seqId,
 * totalCount, nextStartNum and opRes, followed by a uid list and a map from uid to ExtraMapPack.
 * Both collections are read through ProtoUtil into instances created by the constructor. It is
 * receive-only, so size and marshall throw.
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

public class PagedUinfoResponse implements Marshallable {

    public static final int SEQ_PROTO_ID    = 0x8BC1D;

    public int seqId;
    public int totalCount;
    public int nextStartNum;
    public byte opRes;
    public List<Integer> uids;
    public Map<Integer, ExtraMapPack> uinfos;

    /**
     * Collections are created up front so unmarshall can pass them to ProtoUtil to be filled.
     */
    public PagedUinfoResponse() {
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
            // Header is 4 + 4 + 4 + 1 = 13 bytes, and there is no flag byte as in
            // PagedUinfoFlagResponse.
            seqId = buf.getInt();
            totalCount = buf.getInt();
            nextStartNum = buf.getInt();
            opRes = buf.get();
            // The list precedes the map on the wire, and the reads must stay in that order.
            ProtoUtil.unMarshall(buf, uids, Integer.class);
            ProtoUtil.unMarshall(buf, uinfos, Integer.class, ExtraMapPack.class);
        } catch (BufferUnderflowException e) {
            // Underflow anywhere in the header or collections is reported as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Collections appear only as sizes.
        String ret = "seqId:" + seqId;
        String item = ", totalCount:" + totalCount;
        ret += item;
        item = ", nextStartNum:" + nextStartNum;
        ret += item;
        item = ", opRes:" + opRes;
        ret += item;
        item = ", uids size:" + uids.size();
        ret += item;
        item = ", uinfos size:" + uinfos.size();
        ret += item;
        return ret;
    }

}
