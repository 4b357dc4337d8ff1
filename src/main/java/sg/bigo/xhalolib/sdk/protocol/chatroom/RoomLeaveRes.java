/*
 * Decodes a 9-byte reply to leaving a room: two ints and then a result byte. Encoding is
 * unsupported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

// 离开房间
final public class RoomLeaveRes implements Marshallable {

    public int uid;
    public int seqId;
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
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            // With fewer than 9 bytes, the fields read so far stay updated and the failure is
            // rethrown as InvalidProtocolData. Bytes after resCode are left unread.
            throw new InvalidProtocolData(e);
        }
    }
}
