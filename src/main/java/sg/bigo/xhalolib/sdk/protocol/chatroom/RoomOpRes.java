/*
 * Decodes a room operation result: seqId, uid, a short result code and a short status, 12 bytes in
 * all. It is decode-only.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RoomOpRes implements Marshallable {

    public int seqId;
    public int uid;
    public short resCode;
    public short status;

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            seqId = buf.getInt();
            uid = buf.getInt();
            // resCode and status are 2 bytes each, so they sit at offsets 8 and 10, after the two
            // ints.
            resCode = buf.getShort();
            status = buf.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
