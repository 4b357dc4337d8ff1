/*
 * Encodes and decodes a fixed 8-byte record of uid then seqId, in the same order both ways.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class UidSeqInfo implements Marshallable {
    public int uid;
    public int seqId;

    public int size() {
        // Two ints of 4 bytes each.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer dst) {
        dst.putInt(uid);
        dst.putInt(seqId);
        return dst;
    }

    @Override
    public void unmarshall(ByteBuffer src) throws InvalidProtocolData {
        try {
            uid = src.getInt();
            // Underflow on either read becomes InvalidProtocolData.
            seqId = src.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
