/*
 * Carries one 32-bit value as a fixed four-byte message, written and read in the buffer's current
 * byte order; unmarshall prints the stack trace of an underflow and rethrows it as
 * InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class CallAckResponse implements Marshallable {
    public static final int URI = 0x2ac8;

    /**
     * Byte count of the single int field, returned by size so a caller can allocate the buffer
     * before marshall.
     */
    static final int HEADER_SIZE = 4;
    
    public int value;
    
    @Override
    public int size() {
        return HEADER_SIZE;
    }
    
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(value);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.value = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

}
