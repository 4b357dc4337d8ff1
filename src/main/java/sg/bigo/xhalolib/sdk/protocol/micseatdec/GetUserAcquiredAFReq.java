/*
 * Request of seqid, operate and a 64-bit roomid, 4 + 4 + 8 = 16 bytes, written and read in that
 * order. A buffer shorter than 16 bytes fails with InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.micseatdec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GetUserAcquiredAFReq implements Marshallable {
    public static int uri = 850717;

    public int seqid;
    public int operate;
    /**
     * roomid is a long, unlike the int fields before it, so it takes 8 bytes.
     */
    public long roomid;

    @Override
    public int size2() {
        return 4
                + 4
                + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqid);
        out.putInt(operate);
        out.putLong(roomid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqid = in.getInt();
            operate = in.getInt();
            roomid = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetUserAcquiredAFReq{" +
                "seqid=" + seqid +
                ", operate=" + operate +
                ", roomid=" + roomid +
                '}';
    }
}
