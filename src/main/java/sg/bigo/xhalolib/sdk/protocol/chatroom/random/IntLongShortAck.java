/*
 * Decodes an 18-byte acknowledgement of seqId, uid, a long timestamp and a short flag. size2 and
 * marshall2 throw, so the class is receive-only.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class IntLongShortAck implements Marshallable {
    public int seqId;
    public int uid;
    public long timestamp;
    public short flag;


    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            // Reads 4 + 4 + 8 + 2 = 18 bytes in declaration order, which moves the buffer's
            // position past them.
            this.seqId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.timestamp = byteBuffer.getLong();//8
            this.flag = byteBuffer.getShort();
        } catch (BufferUnderflowException e) {
            // An underflow becomes InvalidProtocolData that wraps the original exception. Fields
            // read before the failure keep their new values.
            throw new InvalidProtocolData(e);
        }
    }
}
