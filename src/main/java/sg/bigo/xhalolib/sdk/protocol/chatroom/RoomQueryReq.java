/*
 * Encodes a 24-byte room query; only writing is supported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RoomQueryReq implements Marshallable {

    public int uid;
    public int seqId;

    public int flag;
    public short count;
    public long roomId;
    public short clientVer;

    @Override
    public int size2() {
        // uid, seqId and flag (4 each), count (2), roomId (8) and clientVer (2) make 24 bytes, in
        // the order marshall2 writes them.
        return 4 + 4 + 4 + 2 + 8 + 2;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(uid);
        byteBuffer.putInt(seqId);
        byteBuffer.putInt(flag);
        byteBuffer.putShort(count);
        // roomId follows the short count, so it starts at offset 14.
        byteBuffer.putLong(roomId);
        byteBuffer.putShort(clientVer);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }
}
