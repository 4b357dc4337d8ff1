/*
 * Six-byte record of a 2-byte flag followed by a 4-byte uid, in the same order for writing and
 * reading.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ShortIntPacket implements Marshallable {
    public short flag;
    public int uid;

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putShort(this.flag);
        buffer.putInt(this.uid);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            // flag must be read first because marshall2 writes it before uid; reversing the reads
            // would misalign both.
            this.flag = buffer.getShort();
            this.uid = buffer.getInt();
        } catch (BufferUnderflowException e) {
            // A buffer with fewer than 6 bytes left ends up here as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size2() {
        // 2 for flag plus 4 for uid.
        return 2 + 4;
    }
}
