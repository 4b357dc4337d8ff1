/*
 * Decodes a pushed room event of 21 bytes: uid, seqId, roomId, count and a trailing result byte.
 * The class cannot be encoded.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 房间消息发送
 */
final public class RoomEventPush implements Marshallable {

    public int uid;
    public int seqId;
    public long roomId;
    public int count;
    public byte resCode;

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
            count = in.getInt();
            // resCode comes last here, after count, unlike RoomLeaveRes, where it directly follows
            // seqId. Any shortfall becomes InvalidProtocolData.
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
