/*
 * Encodes a phone-binding request: four numeric fields, the by string and a trailing flag byte
 * that defaults to 1. Only encoding is supported.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class BindPhoneReq implements Marshallable
{
    public int seqId;
    public long telephone;
    public int uid;
    public int appId;
    public String by;
    /**
     * Written as the last byte of the message; it stays 1 unless the caller changes it.
     */
    public byte flag = 0x1;

    public BindPhoneReq() {
    }

    @Override
    public final int size2() {
        // 20 fixed bytes (appId, uid and seqId at 4 each, telephone at 8), plus the size of the
        // string, plus 1 for flag.
        return 20 + ProtoCodec.sizeOf(this.by) + 1;
    }

    @Override
    public final ByteBuffer marshall2(final ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putLong(this.telephone);
        byteBuffer.putInt(this.seqId);
        ProtoCodec.putString(byteBuffer, this.by);
        byteBuffer.put(this.flag);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(final ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        // The flag byte is not included in this text.
        return "seqId(" + (0xFFFFFFFFL & this.seqId) + ") " + "telephone(" + this.telephone + ") " + "uid(" + (0xFFFFFFFFL & this.uid) + ") " + "appId(" + (0xFFFFFFFFL & this.appId) + ") " + "by(" + this.by + ") ";
    }
}
