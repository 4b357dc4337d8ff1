/*
 * Response with seqId, two single-byte codes result and op, then a list of Integer uids; the fixed
 * header is 6 bytes and the list follows in ProtoCodec's layout.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class AppBlackListRes implements Marshallable {
    public int seqId;
    public byte result;
    public byte op;
    public List<Integer> uids = new ArrayList<>();

    @Override
    public int size2() {
        // 4 for seqId plus 1 each for result and op gives 6, before the list size.
        return 4 + 1 + 1 + ProtoCodec.calcMarshallSize(uids);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.put(result);
        bb.put(op);
        ProtoCodec.marshall(bb, uids, Integer.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            result = bb.get();
            op = bb.get();
            // Fills the existing uids list; seqId, result and op are already set if this read
            // fails.
            ProtoCodec.unMarshall(bb, uids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
