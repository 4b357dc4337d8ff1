/*
 * Decode-only result of a broadcast operation: four ints followed by a one-byte result code, 17
 * bytes in total.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 广播消息回包结果
 */
public final class GroupOpResult implements Marshallable {
    public int seqId;
    public int srcId;
    public int sid;
    public int timestamp;
    public byte opRes;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            seqId = buf.getInt();
            srcId = buf.getInt();
            sid = buf.getInt();
            timestamp = buf.getInt();
            // The result byte is the last field; a shortfall anywhere in the 17 bytes becomes
            // InvalidProtocolData.
            opRes = buf.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        // The four ints print as unsigned, while opRes is a signed byte, so 0xFF prints as -1.
        return "sid(" + (sid & 0xffffffffL) + ") timestamp(" + (timestamp & 0xffffffffL) + ") seqId(" + (seqId & 0xffffffffL) + ") "
                + "srcId(" + (srcId & 0xffffffffL) + ") opRes(" + opRes + ")";
    }
}
