/*
 * Carries four ints (appId, seqId, uid, resCode) plus an optional fifth, extra. marshall2 always
 * writes all five, 20 bytes, but unmarshall accepts a buffer that ends after the fourth.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class QuadIntOptPacket implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public int resCode;
    public int extra;

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(this.appId);
        buffer.putInt(this.seqId);
        buffer.putInt(this.uid);
        buffer.putInt(this.resCode);
        buffer.putInt(this.extra);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.appId = buffer.getInt();
            this.seqId = buffer.getInt();
            this.uid = buffer.getInt();
            this.resCode = buffer.getInt();
            // Any remaining byte means extra is read; with 1 to 3 bytes left, getInt underflows
            // and the catch turns that into InvalidProtocolData. When nothing remains, extra keeps
            // its prior value.
            if (buffer.remaining() > 0) {
                this.extra = buffer.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size2() {
        // Five 4-byte ints make 20 bytes, which matches marshall2 even though unmarshall may
        // consume only 16.
        return 4 + (4 + (4 + (4 + 4)));
    }
}
