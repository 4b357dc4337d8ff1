/*
 * Holds a lottery button status response made of an int, an int and a short, written to and read
 * from a ByteBuffer in that order. size2 returns the 10 bytes marshall2 writes.
 */
package sg.bigo.xhalolib.sdk.module.lottery2;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class LotteryButtonStatusRes implements Marshallable {

    /**
     * Identifier of this message kind; it is kept outside the marshalled bytes.
     */
    public static int uri = 141341;
    public int seqId;
    public int resCode;
    public short status;

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        // status takes only 2 bytes, which is why size2 adds 2 rather than 4.
        out.putShort(status);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            // If the buffer ends partway, fields read before the failure keep their new values.
            // For example, with 8 remaining bytes, seqId and resCode are updated and then the
            // short underflows.
            status = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        return "PCS_GetLotteryButtonStatusRes" + "{"
                + "seqid=" + seqId + ", "
                + "rescode=" + resCode + ", "
                + "status=" + status
                + "}";
    }

    @Override
    public final int size2() {
        // 4 bytes for seqId, 4 for resCode and 2 for status; this total must change whenever
        // marshall2 changes.
        return 4 + 4 + 2;
    }
}
