/*
 * Packs a type, a level and one flag into a single int that is sent as exactly 4 bytes. Each
 * setter clears its own bit range before OR-ing in the masked value, so the other ranges are
 * untouched.
 */
package sg.bigo.xhalolib.sdk.protocol.chat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ChatFlags implements Marshallable {
    public int bits;

    /**
     * Stores the level in bits 16-23.
     */
    public final void setLevel(final int level) {
        this.bits &= ~0xff0000;
        // Values wider than 8 bits are cut off: a level of 0x1FF stores 0xFF0000.
        this.bits |= ((level << 16) & 0xff0000);
    }

    /**
     * Sets or clears the highest bit.
     */
    public final void setFlag(final boolean ackRequired) {
        this.bits &= 0x7fffffff;
        if (ackRequired) {
            this.bits |= 0x80000000;
        }
    }

    /**
     * Stores the type in bits 24-27.
     */
    public final void setType(final int type) {
        this.bits &= 0xf0ffffff;
        // Only the low 4 bits of type are kept: a type of 0x12 becomes 0x02000000.
        this.bits |= ((type << 24) & 0xf000000);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.bits);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(final ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.bits = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size2() {
        return 4;
    }
}
