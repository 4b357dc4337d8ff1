/*
 * Decodes a reply made of a seqId, a one-byte result, a uid list and a map from uid to
 * ExtraMapPack. The collections come from the constructor and are filled by ProtoUtil. It is
 * receive-only, so size and marshall throw.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class UidUinfoResponse implements Marshallable {

    public static final int SEQ_PROTO_ID    = 0x8C01D;

    public int seqId;
    public byte opRes;
    /**
     * Declared as concrete ArrayList and HashMap types, so code reading these fields gets those
     * classes directly.
     */
    public ArrayList<Integer> uids;
    public HashMap<Integer, ExtraMapPack> uinfos;

    public UidUinfoResponse() {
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
        // There is no try/catch here, so a truncated buffer escapes as BufferUnderflowException
        // rather than InvalidProtocolData.
        seqId = buf.getInt();
        opRes = buf.get();
        // The list is read before the map, and that order must match the sender.
        ProtoUtil.unMarshall(buf, uids, Integer.class);
        ProtoUtil.unMarshall(buf, uinfos, Integer.class, ExtraMapPack.class);
    }

    @Override
    public String toString() {
        // Reports collection sizes rather than contents.
        String ret = "seqId:" + seqId;
        String item = ", opRes:" + opRes;
        ret += item;
        item = ", uids size:" + uids.size();
        ret += item;
        item = ", uinfos size:" + uinfos.size();
        ret += item;
        return ret;
    }

}
