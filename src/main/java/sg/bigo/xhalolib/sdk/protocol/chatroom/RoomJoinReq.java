/*
 * Encodes a 16-byte join request made of uid, seqId and the long roomId; it cannot be decoded.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

// 加入房间
final public class RoomJoinReq implements Marshallable {

    public int uid;
    public int seqId;
    public long roomId;

    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(uid);
        byteBuffer.putInt(seqId);
        byteBuffer.putLong(roomId);

        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size2() {
        // Matches marshall2: two ints and one long, 4 + 4 + 8 = 16 bytes.
        return 4 + 4 + 8;
    }
}
