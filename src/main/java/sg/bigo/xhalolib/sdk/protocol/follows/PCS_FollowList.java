/*
 * Encodes and decodes a request of four ints, seqId, uid, type and count, then a single byte named
 * order and a list of field strings, in that sequence.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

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
public class PCS_FollowList implements Marshallable {
    public int seqId;
    public int uid;
    public int type;
    public int count;
    public byte order;
    public List<String> fields = new ArrayList<>();

    @Override
    public int size2() {
        // 17 fixed bytes, the last being the single order byte, plus the ProtoCodec size of
        // fields.
        return 4 + 4 + 4 + 4 + 1 + ProtoCodec.calcMarshallSize(fields);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(uid);
        bb.putInt(type);
        bb.putInt(count);
        bb.put(order);
        ProtoCodec.marshall(bb, fields, String.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            uid = bb.getInt();
            type = bb.getInt();
            count = bb.getInt();
            // get() returns a signed Java byte, so wire values from 128 to 255 come back negative.
            order = bb.get();
            ProtoCodec.unMarshall(bb, fields, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
