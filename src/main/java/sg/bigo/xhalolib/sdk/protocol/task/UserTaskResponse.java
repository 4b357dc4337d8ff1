/*
 * Encodes and decodes a result of two ints and a map from Long keys to TaskInfo values, with the
 * map encoding done by ProtoCodec. size2 adds 8 fixed bytes to ProtoCodec's size for the map.
 */
package sg.bigo.xhalolib.sdk.protocol.task;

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
public class UserTaskResponse implements Marshallable {
    public int seqId;
    public int result;
    /**
     * Created empty; unmarshall hands this same map to ProtoCodec, with Long keys and TaskInfo
     * values, to fill.
     */
    public Map<Long, TaskInfo> tasks = new HashMap<>();

    @Override
    public int size2() {
        return 4 + 4 + ProtoCodec.calcMarshallSize(tasks);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(result);
        ProtoCodec.marshall(bb, tasks, TaskInfo.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            result = bb.getInt();
            ProtoCodec.unMarshall(bb, tasks, Long.class, TaskInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
