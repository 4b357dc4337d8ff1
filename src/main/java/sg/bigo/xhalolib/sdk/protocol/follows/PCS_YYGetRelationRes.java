/*
 * Response holding seqId and a map from Integer keys to Byte values; the 4-byte seqId leads and
 * the map follows as ProtoCodec lays it out.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class PCS_YYGetRelationRes implements Marshallable {
    public int seqId;
    public Map<Integer, Byte> relationMap = new HashMap<>();

    @Override
    public int size2() {
        return 4 + ProtoCodec.calcMarshallSize(relationMap);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        ProtoCodec.marshall(bb, relationMap, Byte.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            // The map is filled in place, with Integer passed as the key type and Byte as the
            // value type for reading each entry.
            ProtoCodec.unMarshall(bb, relationMap, Integer.class, Byte.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
