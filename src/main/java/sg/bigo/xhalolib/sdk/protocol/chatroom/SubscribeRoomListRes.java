/*
 * Decode-only reply to a room-list subscription. It fills uid, seqId, a one-byte result code and a
 * total from the wire, while size2 and marshall2 throw UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

//房间状态刷新回应
final public class SubscribeRoomListRes implements Marshallable {
    public int uid;
    public int seqId;
    public byte resCode;
    public int total;

    @Override
    public int size2() {
        // Throwing here makes any attempt to size or encode this reply fail at once.
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * Layout is uid, seqId, resCode, total: 13 bytes. resCode comes ahead of total, the reverse of
     * RoomStateRes. Underflow becomes InvalidProtocolData.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            resCode = in.get();
            total = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
