/*
 * Entry pairing an int uid with a map of String keys to String values; the 4-byte uid comes first
 * and the map follows in ProtoCodec's layout.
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
public class ContactEntry implements Marshallable {
    public int uid;
    public Map<String, String> info = new HashMap<>();

    @Override
    public int size2() {
        return 4 + ProtoCodec.calcMarshallSize(info);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(uid);
        ProtoCodec.marshall(bb, info, String.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            uid = bb.getInt();
            // Both key and value types are given as String, and entries are read into the existing
            // info map rather than a new one.
            ProtoCodec.unMarshall(bb, info, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
