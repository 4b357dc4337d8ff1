/*
 * Decodes one page of a user-info listing. The reply starts with a fixed header of seqId,
 * totalCount, nextStartNum, opRes and flag. After it come a uid list and a map from uid to
 * ExtraMapPack, both read through ProtoUtil into collections made by the constructor. It is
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

public class PagedUinfoFlagResponse implements Marshallable {

    public static final int SEQ_PROTO_ID    = 0x8BE1D;

    public int seqId;
    public int totalCount;
    public int nextStartNum;
    public byte opRes;
    public byte flag;
    public List<Integer> uids;
    public Map<Integer, ExtraMapPack> uinfos;

    /**
     * The collections exist before unmarshall runs because ProtoUtil fills the passed instances
     * rather than returning new ones.
     */
    public PagedUinfoFlagResponse() {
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
            // The header is 4 + 4 + 4 + 1 + 1 = 14 bytes; the flag byte after opRes is the only
            // layout difference from PagedUinfoResponse.
            seqId = buf.getInt();
            totalCount = buf.getInt();
            nextStartNum = buf.getInt();
            opRes = buf.get();
            flag = buf.get();
            // The list is read before the map, so both must be consumed in this order to stay
            // aligned with the stream.
            ProtoUtil.unMarshall(buf, uids, Integer.class);
            ProtoUtil.unMarshall(buf, uinfos, Integer.class, ExtraMapPack.class);
        } catch (BufferUnderflowException e) {
            // Any underflow while reading is rethrown as the protocol's checked error type.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Collections are summarised by their sizes only, keeping the string short however many
        // users arrive.
        String ret = "seqId:" + seqId;
        String item = ", totalCount:" + totalCount;
        ret += item;
        item = ", nextStartNum:" + nextStartNum;
        ret += item;
        item = ", opRes:" + opRes;
        ret += item;
        item = ", flag:" + flag;
        ret += item;
        item = ", uids size:" + uids.size();
        ret += item;
        item = ", uinfos size:" + uinfos.size();
        ret += item;
        return ret;
    }

}
