/*
 * Encodes and decodes a fixed 17-byte request of uid, seqId, a long roomId and a one-byte boolean
 * flag. marshall and unmarshall walk the fields in the same order, so changing the layout means
 * changing both methods and size together.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.ProtoInfo;

public class RoomIdFlagReq implements ProtoInfo {

    public static final int uri = 0xC8A1D;
    public int uid;
    public int seqId;
    public long roomId;
    public boolean flag;

    @Override
    public int getSeqId() {
        return uri;
    }

    @Override
    public int getUid() {
        return seqId;
    }

    @Override
    public int size() {
        // 4 (uid) + 4 (seqId) + 8 (roomId) + 1 (flag) = 17.
        return 17;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(roomId);
        // true is written as byte 1 and false as byte 0.
        out.put((byte) (flag ? 1 : 0));
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        try {
            uid = out.getInt();
            seqId = out.getInt();
            roomId = out.getLong();
            // Only a byte equal to 1 decodes as true; 0, 2 or any other value gives false.
            flag = out.get() == 1;
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
