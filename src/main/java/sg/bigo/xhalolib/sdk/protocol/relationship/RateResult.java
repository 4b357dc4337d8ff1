/*
 * Decode-only reply holding a sequence id, a result code and a rate, read as three 4-byte ints.
 * size and marshall throw. TIMEOUT_MS is a public constant exposed alongside the message.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RateResult implements Marshallable {
    public static final int URI = 540701;

    /**
     * 15 * 1000 = 15000 milliseconds, which is 15 seconds.
     */
    public static final int TIMEOUT_MS = 15 * 1000;

    public int seqId;
    public int result;
    public int rate;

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
            // Fields are read in the order sequence id, result, rate. An underflow on any of them
            // is rethrown as InvalidProtocolData.
            seqId = in.getInt();
            result = in.getInt();
            rate = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String ret = "seqid:" + seqId;
        ret += "result:" + result;
        ret += "rate:" + rate;
        return ret;
    }
}
