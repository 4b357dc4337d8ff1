/*
 * Encodes and decodes a chat request frame made of a 4-byte ChatFlags header, the inherited seqId
 * and ackId, a ProtoCodec byte array, an int and a single byte. The header is written before the
 * inherited key even though ChatKey is the superclass, so marshall2 and unmarshall must keep the
 * same order of steps.
 */
package sg.bigo.xhalolib.sdk.protocol.chat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ChatExtendedRequest extends ChatKey implements Marshallable {
    public ChatFlags header;
    public byte[] payload;
    public int extra;
    public byte tag;

    /**
     * These defaults give header bits of 0x80000000: type 0, level 0 and the top flag bit set.
     */
    public ChatExtendedRequest() {
        this.header = new ChatFlags();
        this.header.setType(0);
        this.header.setLevel(0);
        this.header.setFlag(true);
    }

    @Override
    public final int size2() {
        // The 5 counts extra (4 bytes) and tag (1); the header adds 4 and ChatKey adds 8.
        return super.size2() + this.header.size2() + ProtoCodec.calcMarshallSize(this.payload) + 5;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        this.header.marshall2(byteBuffer);
        super.marshall2(byteBuffer);
        ProtoCodec.marshall(byteBuffer, this.payload);
        byteBuffer.putInt(this.extra);
        byteBuffer.put(this.tag);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.header.unmarshall(byteBuffer);
            super.unmarshall(byteBuffer);
            this.payload = ProtoCodec.unMarshallByteArray(byteBuffer);
            // The trailing fields are optional when decoding; if they are absent, extra and tag
            // keep their current values and no error is raised.
            if (byteBuffer.remaining() >= 4) {
                this.extra = byteBuffer.getInt();
            }
            if (byteBuffer.remaining() > 0) {
                this.tag = byteBuffer.get();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
