/*
 * Encodes and decodes a fixed 28-byte message of three ints and two longs. size2 reports the byte
 * count that marshall2 writes and unmarshall reads, so all three must keep the same field order.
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
public class GroupUpdateLastTimeReq implements Marshallable {
    public int seqId;
    public int sid;
    public long lastTime;
    public int version;
    public long lastTs;

    @Override
    public int size2() {
        // 4+4+8+4+8 = 28, so marshall2 needs at least this many bytes remaining in the buffer from
        // its position.
        return 4 + 4 + 8 + 4 + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(sid);
        bb.putLong(lastTime);
        bb.putInt(version);
        bb.putLong(lastTs);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            sid = bb.getInt();
            lastTime = bb.getLong();
            version = bb.getInt();
            lastTs = bb.getLong();
        } catch (BufferUnderflowException e) {
            // A 20-byte buffer holds seqId, sid, lastTime and version but not lastTs, so decoding
            // it ends here as InvalidProtocolData, with the earlier fields already overwritten.
            throw new InvalidProtocolData(e);
        }
    }
}
