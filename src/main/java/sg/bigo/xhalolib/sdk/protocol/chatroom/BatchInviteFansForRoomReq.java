/*
 * Encodes an outbound room invite request: a seqId, sender nickname, room id, room name, message
 * and trailing int, written in that fixed order. size2 predicts the byte count that marshall2 then
 * writes, so the two must change together. Decoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class BatchInviteFansForRoomReq implements Marshallable {

    public int seqId;
    public String nickName;
    public long roomId;
    public String roomName;
    public String msg;
    public int extraInt;

    /**
     * The 16 fixed bytes are seqId (4), roomId (8) and extraInt (4). Each string adds whatever
     * ProtoCodec.calcStringSize reports for it.
     */
    @Override
    public final int size2() {
        return ProtoCodec.calcStringSize(this.nickName) + 16 + ProtoCodec.calcStringSize(this.roomName) 
                + ProtoCodec.calcStringSize(this.msg);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        ProtoCodec.writeString(byteBuffer, this.nickName);
        byteBuffer.putLong(this.roomId);
        ProtoCodec.writeString(byteBuffer, this.roomName);
        ProtoCodec.writeString(byteBuffer, this.msg);
        byteBuffer.putInt(this.extraInt);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return "PCS_BatchInviteFansForRoom{seqId=" + this.seqId + ", nickName='" + this.nickName + "', roomId=" + this.roomId + ", roomName='" + this.roomName + "', msg='" + this.msg + "', extraInt=" + this.extraInt + '}';
    }
}
