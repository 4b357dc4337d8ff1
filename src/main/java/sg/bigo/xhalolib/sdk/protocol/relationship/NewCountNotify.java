/*
 * Decode-only notification holding a sequence id, a type and a new-item count, read as three ints.
 * size and marshall throw UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class NewCountNotify implements Marshallable {
    public static final int URI = 567581;

    public int seqId;
    public int type;
    public int newCount;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // 12 bytes are needed. A shorter buffer underflows, and the catch rethrows that as
            // InvalidProtocolData.
            seqId = in.getInt();
            type = in.getInt();
            newCount = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The labelled fields are joined with no separators, for example
        // "seqId:1type:2newCount:3".
        String ret = "seqId:" + seqId;
        ret += "type:" + type;
        ret += "newCount:" + newCount;
        return ret;
    }
}
