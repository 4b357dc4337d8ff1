/*
 * Extends ChatMessageData with a ChatFlags header, written before the inherited body, and three
 * trailing fields after it: extra, extraShort and timeout. Decoding accepts buffers that end early
 * after the body and fills whichever trailing fields fit.
 */
package sg.bigo.xhalolib.sdk.protocol.chat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ChatMessageEx extends ChatMessageData implements Marshallable {

    /**
     * A newly built message starts with -1; unmarshall replaces it with 0 when no timeout bytes
     * are present.
     */
    public int timeout = -1;
    public ChatFlags header = new ChatFlags();
    public int extra;
    public short extraShort;

    public ChatMessageEx() {
        this.header.setType(0);
        this.header.setLevel(0);
        this.header.setFlag(true);
    }

    @Override
    public final int size2() {
        // The 10 is extra (4 bytes), extraShort (2) and timeout (4).
        return super.size2() + this.header.size2() + 10;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        this.header.marshall2(byteBuffer);
        super.marshall2(byteBuffer);
        byteBuffer.putInt(this.extra);
        byteBuffer.putShort(this.extraShort);
        byteBuffer.putInt(this.timeout);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.header.unmarshall(byteBuffer);
            super.unmarshall(byteBuffer);
            // Each check looks only at the bytes left, so if just 2 trailing bytes remain, extra
            // is skipped and those bytes become extraShort.
            if (byteBuffer.remaining() >= 4) {
                this.extra = byteBuffer.getInt();
            }
            if (byteBuffer.remaining() >= 2) {
                this.extraShort = byteBuffer.getShort();
            }
            if (byteBuffer.remaining() >= 4) {
                this.timeout = byteBuffer.getInt();
            } else {
                this.timeout = 0;
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
