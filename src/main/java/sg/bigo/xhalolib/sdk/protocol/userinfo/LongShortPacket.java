/*
 * Encodes a long uid, int appId, short flags, int seqId and int extra, 22 bytes in all, and extra
 * may be absent when decoding.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class LongShortPacket implements Marshallable {
    public long uid;
    public int appId;
    public short flags;
    public int seqId;
    public int extra;

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putLong(this.uid);
        buffer.putInt(this.appId);
        buffer.putShort(this.flags);
        buffer.putInt(this.seqId);
        buffer.putInt(this.extra);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) {
        this.uid = buffer.getLong();
        this.appId = buffer.getInt();
        this.flags = buffer.getShort();
        this.seqId = buffer.getInt();
        // Any remaining byte means extra is treated as present; when nothing remains, extra keeps
        // its earlier value, which is 0 on a new object. With 1 to 3 bytes left, getInt throws
        // BufferUnderflowException, and this method does not wrap it.
        if (buffer.remaining() > 0) {
            this.extra = buffer.getInt();
        }
    }

    @Override
    public final int size2() {
        // 8 + 4 + 2 + 8 covers uid, appId, flags, and seqId plus extra, for 22 bytes.
        return ((4 + 8) + 2) + 8;
    }
}
