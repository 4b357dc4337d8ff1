/*
 * Encodes a request to send a user horn message: a fixed first int, seqId, uid, roomId and the
 * message string. It can't be decoded, and seq() returns the same seqId that marshall2 writes.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;

public final class SendUserHornMsgReq extends BaseRequest{

    public int seqId;
    public int uid;
    public long roomId;
    public String msg;


    @Override
    public int size2() {
        // The first 4 counts the constant written ahead of seqId. The fixed fields therefore total
        // 4 + 4 + 4 + 8 = 20 bytes, plus the string size from ProtoCodec.
        return 4 + 4 + 4 + 8 + ProtoCodec.calcStringSize(msg);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buf) {
        // app id
        buf.putInt(35);
        buf.putInt(seqId);
        buf.putInt(uid);
        buf.putLong(roomId);
        ProtoCodec.marshallString(buf, msg);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public String toString() {
        // The value printed as appid is the same literal that marshall2 writes, so the two must
        // change together.
        return "PCS_SendUserHornMsgReq{" +
                " appid=" + 35 +
                " seqid=" + seqId +
                " uid=" + uid +
                " room_id=" + roomId +
                " msg=" + msg +
                '}';
    }
}
