/*
 * Update request with appId, uid, seqId, an op byte and a list of Integer uids. The 13-byte fixed
 * header comes first, so the list always starts at byte 13 of the body.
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
public class BlacklistUpdateReq implements Marshallable {
    public int appId;
    public int uid;
    public int seqId;
    public byte op;
    public List<Integer> uids = new ArrayList<>();

    @Override
    public int size2() {
        // Three ints and one byte: 3 × 4 + 1 = 13, plus the list size from ProtoCodec.
        return 4 + 4 + 4 + 1 + ProtoCodec.calcMarshallSize(uids);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(uid);
        bb.putInt(seqId);
        bb.put(op);
        ProtoCodec.marshall(bb, uids, Integer.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            uid = bb.getInt();
            seqId = bb.getInt();
            op = bb.get();
            // The list is read into the same object the field holds, which marshall2 also writes
            // from.
            ProtoCodec.unMarshall(bb, uids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
