/*
 * Encodes a 12-byte request of three ints, uid, seqId and value, in that order; unmarshall always
 * throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

//房间状态刷新请求
final public class RoomKeepAliveReq implements Marshallable {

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
        // Three ints at 4 bytes each. A new field needs this constant and marshall2 changed
        // together.
        return 4 + 4 + 4;
    }
}
