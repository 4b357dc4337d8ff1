/*
 * A fixed 20-byte header made of five ints. The first int packs a version in bits 0 to 3 and a
 * type in bits 4 to 7, set through setVersion and setType. PayloadPacket writes and reads this
 * header before its own fields.
 */
package sg.bigo.xhalolib.sdk.proto.common;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class PacketHeader implements Marshallable {
    // 0~3: version number
    // 4~7: type
    public int flags = 0;

    public int appId;

    public int uid;
    public int timestamp;

    public int sessionId;

    public final void setVersion(int version) {
        // Only the low nibble is cleared and replaced, so the type bits survive. setVersion(3)
        // followed by setType(2) leaves the low byte of flags at 0x23.
        flags &= ~0xf;
        flags |= (version & 0xf);
    }

    public final void setType(int type) {
        flags &= ~0xf0;
        // Shifting and masking keep only the low 4 bits of type, so setType(0x12) stores 2 in bits
        // 4 to 7 and leaves other bits alone.
        flags |= (type << 4) & 0xf0;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(flags);
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(timestamp);
        out.putInt(sessionId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            flags = in.getInt();
            appId = in.getInt();
            uid = in.getInt();
            timestamp = in.getInt();
            sessionId = in.getInt();
        } catch (BufferUnderflowException e) {
            // The stack trace is printed before the underflow is rethrown as InvalidProtocolData.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size2() {
        // Five 4-byte ints.
        return 20;
    }
}
