/*
 * Request to sync contacts, made of app id, uid, sequence id and an eight-byte toHash, then a map
 * from Long to String and a list of String info keys. The 20-byte fixed header comes first, and
 * the two collections follow in a fixed order, map before list, on both write and read.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class SyncContactsReq implements Marshallable {
    public int appId;
    public int uid;
    public int seqId;
    public long toHash;
    public Map<Long, String> contacts = new HashMap<>();
    public List<String> infoKeys = new ArrayList<>();

    @Override
    public int size2() {
        // Three ints and one long give 20 bytes, and each collection adds its ProtoCodec size.
        // With the map at p bytes and the list at q bytes, the total is 20 + p + q.
        return 4 + 4 + 4 + 8 + ProtoCodec.calcMarshallSize(contacts) + ProtoCodec.calcMarshallSize(infoKeys);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(uid);
        bb.putInt(seqId);
        bb.putLong(toHash);
        ProtoCodec.marshall(bb, contacts, String.class);
        ProtoCodec.marshall(bb, infoKeys, String.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            uid = bb.getInt();
            seqId = bb.getInt();
            toHash = bb.getLong();
            // Reading names Long and String as key and value classes, whereas marshall2 passes
            // only String.class for this map.
            ProtoCodec.unMarshall(bb, contacts, Long.class, String.class);
            ProtoCodec.unMarshall(bb, infoKeys, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
