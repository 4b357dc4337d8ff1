/*
 * Encodes a request of uid, sequence id, room id, app id and pcaId, with an extra int appended
 * when pcaId is 8. Decoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RoomVersionedReq implements Marshallable {

    public int uid;
    public int seqId;
    public long roomId;
    public short appId;
    public short pcaId;
    public int extraInt;

    /**
     * 20 is uid (4) + seqId (4) + roomId (8) + appId (2) + pcaId (2). A pcaId of 8 adds the 4-byte
     * extraInt, giving 24. This condition must match the one in marshall2.
     */
    @Override
    public final int size2() {
        return pcaId == 8 ? 24 : 20;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.roomId);
        byteBuffer.putShort(this.appId);
        byteBuffer.putShort(this.pcaId);
        // extraInt is only sent when pcaId is 8
        if (this.pcaId == 8)
            byteBuffer.putInt(this.extraInt);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }
}
