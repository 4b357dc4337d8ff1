/*
 * Encodes a reply holding a seq int and a map from long uid to string. In both directions the map
 * goes through ProtoCodec after the int. unmarshall fills the map instance the field already
 * holds.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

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
public class UserInfoRes implements Marshallable {
    public int seq;
    public Map<Long, String> uidMap = new HashMap<>();

    @Override
    public int size2() {
        // Four bytes for seq plus ProtoCodec's size for the whole map.
        return 4 + ProtoCodec.calcMarshallSize(uidMap);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seq);
        ProtoCodec.marshall(bb, uidMap, String.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // On underflow, a seq that was already read keeps its new value when InvalidProtocolData
        // is thrown.
        try {
            seq = bb.getInt();
            ProtoCodec.unMarshall(bb, uidMap, Long.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
