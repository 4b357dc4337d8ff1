/*
 * Encodes and decodes a fixed 24-byte request of six ints, written and read in one shared order in
 * the buffer's byte order.
 */
package sg.bigo.xhalolib.sdk.protocol.task;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class TaskListRequest implements Marshallable {
    public int appId;
    public int uid;
    public int seqId;
    public int type;
    public int offset;
    public int limit;

    @Override
    public int size2() {
        // Six 4-byte ints make 24 bytes, independent of the field values.
        return 4 + 4 + 4 + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(uid);
        bb.putInt(seqId);
        bb.putInt(type);
        // offset and limit are sent as given; nothing here checks that they are non-negative.
        bb.putInt(offset);
        bb.putInt(limit);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            uid = bb.getInt();
            seqId = bb.getInt();
            type = bb.getInt();
            offset = bb.getInt();
            limit = bb.getInt();
        } catch (BufferUnderflowException e) {
            // Fewer than 24 bytes left ends here, with the fields read so far already overwritten.
            throw new InvalidProtocolData(e);
        }
    }
}
