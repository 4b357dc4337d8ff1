/*
 * Decodes a 20-byte response of seqId, a long timestamp, uid and an int flag. The class cannot be
 * encoded.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class LongIntsResponse implements Marshallable {

    public int seqId;

    /**
     * 用户时间戳
     */
    public long timestamp;

    public int uid;

    public int flag;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            // The long sits second, between seqId and uid, so the byte offsets are 0, 4, 12 and
            // 16. In total 4 + 8 + 4 + 4 = 20 bytes are consumed.
            this.seqId = byteBuffer.getInt();
            this.timestamp = byteBuffer.getLong();
            this.uid = byteBuffer.getInt();
            this.flag = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            // A buffer that ends early produces InvalidProtocolData, and the fields read before
            // that point keep their new values.
            throw new InvalidProtocolData(e);
        }
    }
}
