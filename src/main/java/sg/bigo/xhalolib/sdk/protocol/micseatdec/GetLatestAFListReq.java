/*
 * Request of a 4-byte seqid and an 8-byte time value, 12 bytes in total, written and read in that
 * order. A short buffer becomes InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.micseatdec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GetLatestAFListReq implements Marshallable {
    public static int uri = 848669;

    public int seqid;
    public long time;

    @Override
    public int size2() {
        // 4 bytes for the int seqid plus 8 for the long time.
        return 4
                + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqid);
        out.putLong(time);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqid = in.getInt();
            time = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetLatestAFListReq{" +
                "seqid=" + seqid +
                ", time=" + time +
                '}';
    }

}
