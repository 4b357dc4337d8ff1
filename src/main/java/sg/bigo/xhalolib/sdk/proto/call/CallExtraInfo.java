/*
 * Encodes and decodes a fixed 22-byte record of five ints followed by one short through a
 * ByteBuffer. The field order in marshall2 and unmarshall must match, and size2 tells callers how
 * much room to reserve before marshalling.
 */
package sg.bigo.xhalolib.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class CallExtraInfo implements Marshallable {
    /**
     * 22 bytes is five 4-byte ints (20) plus one 2-byte short (2).
     */
    static int HEADER_SIZE = 22;
    public int reqId;
    public int srcId;
    public int uid;
    public int sid;
    public int timestamp;
    public short status;

    @Override
    public final int size2() {
        return HEADER_SIZE;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(reqId);
        buffer.putInt(srcId);
        buffer.putInt(uid);
        buffer.putInt(sid);
        buffer.putInt(timestamp);
        buffer.putShort(status);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            reqId = buffer.getInt();
            srcId = buffer.getInt();
            uid = buffer.getInt();
            sid = buffer.getInt();
            timestamp = buffer.getInt();
            status = buffer.getShort();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
