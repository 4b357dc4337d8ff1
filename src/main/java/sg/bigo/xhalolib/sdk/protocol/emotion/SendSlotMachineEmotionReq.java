/*
 * Fixed-size 24-byte message carrying a sequence id, sender and target uids, and a room id.
 * marshall and unmarshall write and read them in that order.
 */
package sg.bigo.xhalolib.sdk.protocol.emotion;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public final class SendSlotMachineEmotionReq implements Marshallable {
    public SendSlotMachineEmotionReq() {
    }

    /**
     * 8 bytes for seqId, 4 each for fromUid and toUid, and 8 for roomId: 24 bytes.
     */
    @Override
    public int size() {
        return 8 + 4 + 4 + 8;
    }

    public long seqId;
    public int fromUid;
    public int toUid = 0;
    public long roomId;

    @Override
    public String toString() {
        return "PCS_SendSlotMachineEmotionReq{"
                + "seqId=" + seqId
                + ",fromUid=" + fromUid
                + ",toUid=" + toUid
                + ",roomId=" + roomId
                + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(seqId);
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putLong(roomId);
        return out;
    }

    /**
     * If fewer than 24 bytes remain, the failure surfaces as InvalidProtocolData instead of
     * BufferUnderflowException.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getLong();
            fromUid = in.getInt();
            toUid = in.getInt();
            roomId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
