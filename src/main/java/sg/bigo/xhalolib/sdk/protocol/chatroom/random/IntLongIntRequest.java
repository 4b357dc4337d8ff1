/*
 * Encodes a fixed 20-byte request of seqId, uid, timestamp and flag into a ByteBuffer the caller
 * supplies. Decoding throws UnsupportedOperationException, so this message is only sent.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class IntLongIntRequest implements Marshallable {
    /**
     * 请求者的seqId
     */
    public int seqId;

    /**
     * 请求者的uid
     */
    public int uid;

    /**
     * 请求的时间戳
     */
    public long timestamp;

    public int flag;

    @Override
    public final int size2() {
        // 4 (seqId) + 4 (uid) + 8 (timestamp) + 4 (flag) = 20. This must change together with
        // marshall2 whenever a field is added.
        return 20;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        // Writes start at the buffer's current position, and the same buffer is returned to the
        // caller.
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putLong(this.timestamp);
        byteBuffer.putInt(this.flag);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

}
