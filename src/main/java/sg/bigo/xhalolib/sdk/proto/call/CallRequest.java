/*
 * An encode-only 16-byte request made of four ints. marshall2 writes them in the order reqId,
 * srcId, uid, sid, and unmarshall refuses with UnsupportedOperationException, so this type cannot
 * be decoded.
 */
package sg.bigo.xhalolib.sdk.proto.call;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class CallRequest implements Marshallable {
    /**
     * Four 4-byte ints, the value size2 returns.
     */
    static int HEADER_SIZE = 16;
    public int reqId;
    public int srcId;
    public int uid;
    public int sid;

    @Override
    public final String toString() {
        String str = "mReqId:" + reqId;
        str += " mSrcId:" + srcId;
        str += " mUid:" + uid;
        str += " mSid:" + sid;
        return str;
    }

    @Override
    public final int size2() {
        return HEADER_SIZE;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(reqId);
        buffer.putInt(srcId);
        buffer.putInt(uid);
        buffer.putInt(sid);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }
}
