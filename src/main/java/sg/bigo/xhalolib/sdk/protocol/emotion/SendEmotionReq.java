/*
 * Fixed-size message naming an emotion by id and type, the sending and target uids, a start and an
 * end result index, and the room. marshall and unmarshall both use the order seqId, id, type,
 * fromUid, toUid, resultIndexStart, resultIndexEnd, roomId.
 */
package sg.bigo.xhalolib.sdk.protocol.emotion;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public final class SendEmotionReq implements Marshallable {
    public SendEmotionReq() {
    }

    /**
     * 8 bytes for seqId, six 4-byte ints and 8 bytes for roomId: 8 + 24 + 8 = 40 bytes.
     */
    @Override
    public int size() {
        return 8 + 4 + 4 + 4 + 4 + 4 + 4 + 8;
    }

    public long seqId;
    public int id;
    public int type;
    public int fromUid;
    public int toUid = 0;
    public int resultIndexStart;
    public int resultIndexEnd;
    public long roomId;

    @Override
    public String toString() {
        return "PCS_SendEmotionReq{"
                + "seqId=" + seqId
                + ",id=" + id
                + ",type=" + type
                + ",fromUid=" + fromUid
                + ",toUid=" + toUid
                + ",resultIndexStart=" + resultIndexStart
                + ",resultIndexEnd=" + resultIndexEnd
                + ",roomId=" + roomId
                + "}";
    }


    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(seqId);
        out.putInt(id);
        out.putInt(type);
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putInt(resultIndexStart);
        out.putInt(resultIndexEnd);
        out.putLong(roomId);
        return out;
    }

    /**
     * A buffer shorter than 40 bytes ends in InvalidProtocolData, after the fields that fit have
     * already been assigned.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getLong();
            id = in.getInt();
            type = in.getInt();
            fromUid = in.getInt();
            toUid = in.getInt();
            resultIndexStart = in.getInt();
            resultIndexEnd = in.getInt();
            roomId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
