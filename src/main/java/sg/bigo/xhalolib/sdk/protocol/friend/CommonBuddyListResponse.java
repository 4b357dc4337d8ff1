/*
 * Response with seq, uid, a result byte and a list of Integer buddyList; the fixed header is 9
 * bytes, one int shorter than CommonBuddyListRes, which also carries targetUid.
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
public class CommonBuddyListResponse implements Marshallable {
    public int seq;
    public int uid;
    public byte result;
    public List<Integer> buddyList = new ArrayList<>();

    @Override
    public int size2() {
        // 4 + 4 + 1 = 9 fixed bytes plus the list's size.
        return 4 + 4 + 1 + ProtoCodec.calcMarshallSize(buddyList);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seq);
        bb.putInt(uid);
        bb.put(result);
        ProtoCodec.marshall(bb, buddyList, Integer.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seq = bb.getInt();
            uid = bb.getInt();
            result = bb.get();
            // The list is filled in place; if this read underflows, seq, uid and result already
            // hold their new values.
            ProtoCodec.unMarshall(bb, buddyList, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
