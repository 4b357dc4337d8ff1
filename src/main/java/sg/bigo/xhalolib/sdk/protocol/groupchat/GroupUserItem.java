/*
 * Encodes and decodes a user entry that mixes fixed ints with a ProtoCodec string and two
 * ProtoCodec maps. size2 sums 4 bytes per int with ProtoCodec's own size for each variable part,
 * so its result changes with the name length and the map contents. It must track marshall2 field
 * by field.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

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
public class GroupUserItem implements Marshallable {
    public int sid;
    public int timestamp;
    public String name;
    public int groupAttr;
    /**
     * Created empty so marshall2 and size2 have a map to work on; unmarshall passes this same
     * instance to ProtoCodec to fill rather than assigning a new map.
     */
    public Map<String, String> extraInfo = new HashMap<>();
    public Map<Integer, Integer> permissions = new HashMap<>();

    @Override
    public int size2() {
        return 4 + 4 + ProtoCodec.calcMarshallSize(name) + 4 + ProtoCodec.calcMarshallSize(extraInfo) + ProtoCodec.calcMarshallSize(permissions);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(sid);
        bb.putInt(timestamp);
        ProtoCodec.marshall(bb, name);
        bb.putInt(groupAttr);
        ProtoCodec.marshall(bb, extraInfo, String.class);
        ProtoCodec.marshall(bb, permissions, Integer.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            sid = bb.getInt();
            timestamp = bb.getInt();
            name = ProtoCodec.unMarshallString(bb);
            groupAttr = bb.getInt();
            // The existing map is handed in to be filled, and nothing here clears it first, so a
            // reused instance may still hold earlier entries.
            ProtoCodec.unMarshall(bb, extraInfo, String.class, String.class);
            ProtoCodec.unMarshall(bb, permissions, Integer.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
