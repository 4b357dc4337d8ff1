/*
 * Encodes an 8-byte ping that carries only uid and seqId; unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 房间保活
 */
final public class RoomPingReq implements Marshallable {

    public int uid;
    public int seqId;


    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(uid);
        byteBuffer.putInt(seqId);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size2() {
        // Two ints make 8 bytes, matching the two puts in marshall2.
        return 4 + 4;
    }
}
