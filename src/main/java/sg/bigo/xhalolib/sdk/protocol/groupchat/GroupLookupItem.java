/*
 * Record of two ints and a name string, written and read in the order sid, timestamp, name.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class GroupLookupItem implements Marshallable {
    public int sid;
    public int timestamp;
    public String name;

    @Override
    public int size2() {
        // 8 fixed bytes plus ProtoCodec's size for name, so the total depends on the string.
        return 4 + 4 + ProtoCodec.calcMarshallSize(name);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(sid);
        bb.putInt(timestamp);
        ProtoCodec.marshall(bb, name);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            sid = bb.getInt();
            timestamp = bb.getInt();
            // Read last; an underflow here leaves sid and timestamp already set when
            // InvalidProtocolData is thrown.
            name = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
