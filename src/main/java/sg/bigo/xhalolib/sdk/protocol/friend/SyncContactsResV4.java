/*
 * Reply to a contact sync made of an int sequence id, a result byte, and then a map from Long keys
 * to ContactEntry values.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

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
public class SyncContactsResV4 implements Marshallable {
    public int seqId;
    public byte result;
    public Map<Long, ContactEntry> contacts = new HashMap<>();

    @Override
    public int size2() {
        // The header is 5 bytes, so a map encoded in m bytes gives 5 + m.
        return 4 + 1 + ProtoCodec.calcMarshallSize(contacts);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.put(result);
        ProtoCodec.marshall(bb, contacts, ContactEntry.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            result = bb.get();
            // Decoding names Long and ContactEntry as key and value classes, whereas marshall2
            // passes only ContactEntry. The map is filled through this existing field.
            ProtoCodec.unMarshall(bb, contacts, Long.class, ContactEntry.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
