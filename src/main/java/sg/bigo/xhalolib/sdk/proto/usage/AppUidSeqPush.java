/*
 * Writes appId, uid and seqId as three 4-byte ints, a fixed 12-byte message. Decoding is not
 * supported.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class AppUidSeqPush implements Marshallable
{
    public int appId;
    public int uid;
    public int seqId;

    @Override
    public final ByteBuffer marshall2(final ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(final ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size2() {
        // Three ints at 4 bytes each; change this together with marshall2 if a field is added.
        return 12;
    }
}
