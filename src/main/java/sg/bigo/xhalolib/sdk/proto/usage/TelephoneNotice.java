/*
 * Encodes a telephone notice as appId, uid, an 8-byte telephone and seqId, 20 bytes in all.
 * Decoding is not supported.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class TelephoneNotice implements Marshallable
{
    public int seqId;
    public long telephone;
    public int uid;
    public int appId;

    public TelephoneNotice() {
    }

    @Override
    public final ByteBuffer marshall2(final ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        // telephone is the only 8-byte field and sits between uid and seqId.
        byteBuffer.putLong(this.telephone);
        byteBuffer.putInt(this.seqId);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(final ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        // telephone is a long and prints signed; the int ids print unsigned.
        return "seqId(" + (0xFFFFFFFFL & this.seqId) + ") " + "telephone(" + this.telephone + ") " + "uid(" + (0xFFFFFFFFL & this.uid) + ") " + "appId(" + (0xFFFFFFFFL & this.appId) + ") ";
    }

    @Override
    public final int size2() {
        // 4 + 4 + 8 + 4 bytes.
        return 20;
    }
}
