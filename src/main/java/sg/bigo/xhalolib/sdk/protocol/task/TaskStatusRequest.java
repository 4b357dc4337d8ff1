/*
 * Encodes and decodes a request of three ints followed by a ProtoCodec-encoded list of strings.
 * size2 is 12 fixed bytes plus ProtoCodec's size for the list, and marshall2 and unmarshall both
 * keep the ints before the list.
 */
package sg.bigo.xhalolib.sdk.protocol.task;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class TaskStatusRequest implements Marshallable {
    public int appId;
    public int uid;
    public int seqId;
    /**
     * Created empty; unmarshall passes this same list to ProtoCodec to fill, and nothing here
     * clears it first.
     */
    public List<String> taskIds = new ArrayList<>();

    @Override
    public int size2() {
        return 4 + 4 + 4 + ProtoCodec.calcMarshallSize(taskIds);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(uid);
        bb.putInt(seqId);
        ProtoCodec.marshall(bb, taskIds, String.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            uid = bb.getInt();
            seqId = bb.getInt();
            ProtoCodec.unMarshall(bb, taskIds, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
