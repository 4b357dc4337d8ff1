/*
 * Request naming an old and a new aid for a room, made of seqid, oldAid, newAid and a 64-bit
 * roomid, fixed at 4 + 4 + 4 + 8 = 20 bytes. Fields go out and come back in that order, and a
 * short buffer is reported as InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.micseatdec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class UpdateUsingAvatarFrameReq implements Marshallable {
    public static int uri = 850205;

    public int seqid;
    /**
     * Both aid values are plain ints like AFInfo.aid and are encoded as 4 bytes each.
     */
    public int oldAid;
    public int newAid;
    public long roomid;

    @Override
    public int size2() {
        return 4
                + 4
                + 4
                + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqid);
        out.putInt(oldAid);
        out.putInt(newAid);
        out.putLong(roomid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqid = in.getInt();
            oldAid = in.getInt();
            newAid = in.getInt();
            roomid = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_UpdateUsingAvatarFrameReq{" +
                "seqid=" + seqid +
                ", oldAid=" + oldAid +
                ", newAid=" + newAid +
                ", roomid=" + roomid +
                '}';
    }
}
