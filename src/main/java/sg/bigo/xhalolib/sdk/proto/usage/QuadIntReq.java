/*
 * Encodes four 4-byte ints (appId, uid, seqId, flag) as a fixed 16-byte message. It cannot be
 * decoded and has no toString.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class QuadIntReq implements Marshallable
{
    public int appId;
    public int uid;
    public int seqId;
    public int flag;

    @Override
    public final int size2() {
        // 4 ints × 4 bytes, matching the four putInt calls in marshall2.
        return 16;
    }

    @Override
    public final ByteBuffer marshall2(final ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.flag);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(final ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }
}
