/*
 * Encodes three ints, uid, seqId and value, as a 12-byte request; decoding is unsupported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

//房间序列号上传
final public class RoomSeqReq2 implements Marshallable {

    public int uid;
    public int seqId;
    public int value;

    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(uid);
        byteBuffer.putInt(seqId);
        byteBuffer.putInt(value);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size2() {
        // Same layout and size as RoomKeepAliveReq, 3 × 4 = 12 bytes, and it must stay in step
        // with marshall2.
        return 4 + 4 + 4;
    }
}
