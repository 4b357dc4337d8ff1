/*
 * Holds the single int of a lottery button status request and converts it to and from a ByteBuffer
 * through the Marshallable contract. marshall2 writes it at the buffer's current position,
 * unmarshall reads it back, and size2 reports the 4 bytes written.
 */
package sg.bigo.xhalolib.sdk.module.lottery2;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class LotteryButtonStatusReq implements Marshallable {

    /**
     * Message identifier shared by all instances; it is not part of the bytes marshall2 writes.
     */
    public static int uri = 141085;
    public int seqId;

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        // Uses whatever byte order the caller set on out.
        out.putInt(seqId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            // Fewer than 4 remaining bytes are reported as InvalidProtocolData instead of a raw
            // buffer exception.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        return "PCS_GetLotteryButtonStatusReq" + "{seqid=" + seqId + "}";
    }

    @Override
    public final int size2() {
        return 4;
    }
}
