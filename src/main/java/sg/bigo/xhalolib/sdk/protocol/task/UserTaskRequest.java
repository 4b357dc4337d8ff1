/*
 * Encodes and decodes a fixed 24-byte request: three ints, a long, then one more int.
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
public class UserTaskRequest implements Marshallable {
    public int appId;
    public int uid;
    public int seqId;
    public long userId;
    public int type;

    @Override
    public int size2() {
        // 4+4+4+8+4 = 24; the long userId starts at offset 12 and type at offset 20.
        return 4 + 4 + 4 + 8 + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(uid);
        bb.putInt(seqId);
        bb.putLong(userId);
        bb.putInt(type);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            uid = bb.getInt();
            seqId = bb.getInt();
            userId = bb.getLong();
            type = bb.getInt();
        } catch (BufferUnderflowException e) {
            // With 12 to 19 bytes available, the three ints are set but the userId read fails, and
            // the caller sees InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
