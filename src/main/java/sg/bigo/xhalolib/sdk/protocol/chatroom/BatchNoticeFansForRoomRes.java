/*
 * Decodes an incoming room notice carrying the sender's uid and nickname, room id and name, a
 * message, a trailing int and a time value. Only unmarshall is implemented, and toString formats
 * every field for logging.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class BatchNoticeFansForRoomRes implements Marshallable {

    public int uid;
    public int seqId;
    public int extraInt;
    public long roomId;
    public long time;
    public String nickName;
    public String roomName;
    public String msg;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * Reads seqId before uid, then alternates fixed-width values with ProtoCodec strings, so each
     * string's encoded length decides where roomId and the later fields start. Running out of
     * bytes at any point surfaces as InvalidProtocolData.
     */
    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId= byteBuffer.getInt();
            this.uid= byteBuffer.getInt();
            this.nickName= ProtoCodec.readString(byteBuffer);
            this.roomId= byteBuffer.getLong();
            this.roomName= ProtoCodec.readString(byteBuffer);
            this.msg= ProtoCodec.readString(byteBuffer);
            this.extraInt= byteBuffer.getInt();
            this.time= byteBuffer.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * For example, a uid holding -1 prints as 4294967295 rather than -1.
     */
    @Override
    public final String toString() {
        // uid is printed as unsigned 32-bit value
        return "PCS_BatchNoticeFansForRoomRes{uid=" + (4294967295L & ((long) this.uid)) + ", seqId=" + this.seqId + ", extraInt=" + this.extraInt + ", roomId=" + this.roomId + ", time=" + this.time + ", nickName='" + this.nickName + "', roomName='" + this.roomName + "', msg='" + this.msg + "'}";
    }
}
