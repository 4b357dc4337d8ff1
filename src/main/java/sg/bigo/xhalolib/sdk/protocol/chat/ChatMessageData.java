/*
 * Serializes a chat message body as type, seqNo, sender, a ProtoCodec payload, mode, a 2-byte ack
 * flag and an 8-byte msgId; unmarshall reads exactly the same sequence. ChatMessageEx extends this
 * class and wraps these bytes in a header and trailing fields.
 */
package sg.bigo.xhalolib.sdk.protocol.chat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class ChatMessageData implements Marshallable {

    public int type;
    public int seqNo;
    public int sender;
    public byte[] payload;
    public int mode;
    public boolean ackRequired;
    public long msgId;

    @Override
    public int size2() {
        // 26 is four ints (16 bytes), the ack short (2) and msgId (8).
        return ProtoCodec.calcMarshallSize(this.payload) + 26;
    }

    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.type);
        byteBuffer.putInt(this.seqNo);
        byteBuffer.putInt(this.sender);
        ProtoCodec.marshall(byteBuffer, this.payload);
        byteBuffer.putInt(this.mode);
        // The boolean is written as a short 1 or 0, so it fills two bytes.
        if (this.ackRequired) {
            byteBuffer.putShort((short) 1);
        } else {
            byteBuffer.putShort((short) 0);
        }
        byteBuffer.putLong(this.msgId);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.type = byteBuffer.getInt();
            this.seqNo = byteBuffer.getInt();
            this.sender = byteBuffer.getInt();
            this.payload = ProtoCodec.unMarshallByteArray(byteBuffer);
            this.mode = byteBuffer.getInt();
            // Any nonzero short decodes as true, so 2 or -1 also set ackRequired.
            if (byteBuffer.getShort() != 0) {
                this.ackRequired = true;
            } else {
                this.ackRequired = false;
            }
            this.msgId = byteBuffer.getLong();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    public ChatMessageData() {
    }
}
