/*
 * Encodes appId, uid and seqId as three 4-byte ints for a request. It cannot be decoded, and
 * toString prints all three as unsigned values.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class AppUidSeqReq implements Marshallable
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
    public final String toString() {
        // Masking with 0xFFFFFFFFL widens each int to a long without the sign, so a uid of -2
        // prints as 4294967294.
        return "appId(" + (0xFFFFFFFFL & this.appId) + ") " + "uid(" + (0xFFFFFFFFL & this.uid) + ") " + "seqId(" + (0xFFFFFFFFL & this.seqId) + ")";
    }

    @Override
    public final int size2() {
        // 3 × 4 bytes, one for each putInt call in marshall2.
        return 12;
    }
}
