/*
 * Encodes a fixed 20-byte room status query carrying a sequence id, owner, room id and op value.
 * Decoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GetRoomStatusReq implements Marshallable {

    public int seqId;
    public int owner;
    public long roomId;
    public int op;

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.owner);
        byteBuffer.putLong(this.roomId);
        byteBuffer.putInt(this.op);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return "PCS_GetRoomStatusReq seq:" + this.seqId + " owner:" + this.owner + " g:" + this.roomId + " op:" + this.op;
    }

    /**
     * seqId, owner and op take 4 bytes each and roomId takes 8, giving 20. Keep this in step with
     * marshall2.
     */
    @Override
    public final int size2() {
        return 20;
    }
}
