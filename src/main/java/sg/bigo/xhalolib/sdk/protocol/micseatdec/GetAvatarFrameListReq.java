/*
 * Paged list request of three 4-byte ints, seqid, page and psize, always 12 bytes on the wire.
 * marshall2 and unmarshall use the same order, and a buffer shorter than 12 bytes fails with
 * InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.micseatdec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GetAvatarFrameListReq implements Marshallable {
    public static int uri = 848157;

    public int seqid;
    /**
     * Page index and page size are sent as given, with no range check here.
     */
    public int page;
    public int psize;

    @Override
    public String toString() {
        return "PCS_GetAvatarFrameListReq{" +
                "seqid=" + seqid +
                ", page=" + page +
                ", psize=" + psize +
                '}';
    }

    @Override
    public int size2() {
        return 4
                + 4
                + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqid);
        out.putInt(page);
        out.putInt(psize);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqid = in.getInt();
            page = in.getInt();
            psize = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
