/*
 * Reads and writes a fixed 8-byte pair, seqId then ackId, and is the base of ChatExtendedRequest,
 * which puts its own header in front of these bytes. A buffer that is too short is reported as
 * InvalidProtocolData, not as BufferUnderflowException.
 */
package sg.bigo.xhalolib.sdk.protocol.chat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class ChatKey implements Marshallable {
    public int seqId;
    public int ackId;

    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.ackId);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId = byteBuffer.getInt();
            this.ackId = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size2() {
        return 8;
    }
}
