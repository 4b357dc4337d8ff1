/*
 * Holds a reply made of an int seq followed by a map from phone string to Integer uid, encoded as
 * ProtoCodec writes maps. size2, marshall2 and unmarshall walk the same two fields in the same
 * sequence.
 */
package sg.bigo.xhalolib.sdk.protocol.contacts;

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
public class PhoneUidQueryRes implements Marshallable {
    public int seq;
    public Map<String, Integer> phoneToUid = new HashMap<>();

    @Override
    public int size2() {
        // 4 bytes for seq, plus ProtoCodec's size for the map's current entries.
        return 4 + ProtoCodec.calcMarshallSize(phoneToUid);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seq);
        ProtoCodec.marshall(bb, phoneToUid, Integer.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seq = bb.getInt();
            ProtoCodec.unMarshall(bb, phoneToUid, String.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
