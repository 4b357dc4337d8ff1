/*
 * Decodes a room broadcast made of the sender uid, a sequence id, the room id, the oriUri value
 * and a byte payload, read in that order after 20 fixed bytes. As a BaseRequest it reports the
 * decoded seqId through getSeqId. Encoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;

public class RoomBroadcastPush extends BaseRequest {

    public int fromUid;
    public int seqId;
    public long roomId;
    public int oriUri;
    public byte[] payload;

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
            fromUid = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
            oriUri = in.getInt();

            // The payload takes whatever ProtoCodec.readBytes decodes from the rest of the buffer.
            payload = ProtoCodec.readBytes(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int getSeqId() {
        return seqId;
    }

    @Override
    public String toString() {
        // fromUid and seqId are masked so they print unsigned, and a payload that was never
        // decoded prints as length 0.
        return "fromUid:" + (fromUid & 0xFFFFFFFFL )  + ", seqId:" + (seqId & 0xFFFFFFFFL)+ ", roomId:" + (roomId) + ", oriUri:" + oriUri
                + ", payload length:" + (payload == null ? 0 : payload.length);
    }
}
