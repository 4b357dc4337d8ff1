/*
 * Encodes and decodes a fixed 12-byte record: a 64-bit group id followed by a 32-bit sequence id.
 * A buffer with fewer than 12 bytes left on decode is reported as InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GidSeqInfo implements Marshallable {
    public long gid;
    public int seqId;

    public int size() {
        // 8 bytes for the long gid plus 4 for the int seqId, matching the two writes in marshall.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer dst) {
        dst.putLong(gid);
        dst.putInt(seqId);
        return dst;
    }

    @Override
    public void unmarshall(ByteBuffer src) throws InvalidProtocolData {
        try {
            gid = src.getLong();
            seqId = src.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
