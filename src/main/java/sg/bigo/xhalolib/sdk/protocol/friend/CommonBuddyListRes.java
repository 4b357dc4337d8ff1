/*
 * Response with seqId, uid, targetUid, a result byte and a list of Integer commonBuddies. Three
 * ints and one byte give a 13-byte fixed header before the list, which ProtoCodec writes from and
 * reads into the same list object.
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
public class CommonBuddyListRes implements Marshallable {
    public int seqId;
    public int uid;
    public int targetUid;
    public byte result;
    public List<Integer> commonBuddies = new ArrayList<>();

    @Override
    public int size2() {
        // 3 × 4 + 1 = 13 fixed bytes, plus the list's size.
        return 4 + 4 + 4 + 1 + ProtoCodec.calcMarshallSize(commonBuddies);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(uid);
        bb.putInt(targetUid);
        bb.put(result);
        ProtoCodec.marshall(bb, commonBuddies, Integer.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            uid = bb.getInt();
            targetUid = bb.getInt();
            // One byte, so the list begins right after it at offset 13 of the body.
            result = bb.get();
            ProtoCodec.unMarshall(bb, commonBuddies, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
