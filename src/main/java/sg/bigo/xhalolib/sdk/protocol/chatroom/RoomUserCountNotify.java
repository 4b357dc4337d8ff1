/*
 * Decodes a 16-byte user-count notice for a room: an 8-byte room id, a 4-byte sequence id and a
 * 4-byte user count. As a BaseRequest it exposes the decoded seqId through getSeqId. Encoding is
 * not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;

public class RoomUserCountNotify extends BaseRequest {

    public long roomId;
    public int seqId;
    public int userCount;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            roomId = in.getLong();
            seqId = in.getInt();
            userCount = in.getInt();
        } catch (BufferUnderflowException e) {
            // Fewer than 16 bytes ends in InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int getSeqId() {
        return seqId;
    }

    @Override
    public String toString() {
        // seqId is printed signed here, unlike the masked form used by the other messages.
        return "roomId " + roomId + " seqId " + " " + seqId + " userCount " + " " + userCount;
    }
}
