/*
 * Decodes a state reply made of three ints followed by a result byte. size2 and marshall2 throw,
 * so the class is receive-only.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 房间状态刷新回应
 */
final public class RoomStateRes implements Marshallable {

    public int uid;
    public int seqId;
    public int total;
    public byte resCode;

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * Thirteen bytes, with total before resCode, the reverse of SubscribeRoomListRes. Short input raises
     * InvalidProtocolData.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            // total comes from bytes 8 to 11 and resCode from byte 12. Fields read before an
            // underflow keep their new values.
            total = in.getInt();
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
