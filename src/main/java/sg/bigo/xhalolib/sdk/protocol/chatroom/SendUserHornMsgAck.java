/*
 * Decodes the acknowledgement for a user horn message: appId, seqId, uid, roomId, hornNum, a
 * result code and an information string. It extends BaseResponse, is decode-only, and reports the
 * decoded seqId through seq().
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.base.BaseResponse;

public class SendUserHornMsgAck extends BaseResponse {

    public int appId;
    public int seqId;
    public int uid;
    public long roomId;
    public int hornNum;
    public String information;
    public int resCode;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            appId = buf.getInt();
            seqId = buf.getInt();
            uid = buf.getInt();
            roomId = buf.getLong();
            hornNum = buf.getInt();
            // resCode is read before information even though its field is declared after it. The
            // fixed fields end at 4 + 4 + 4 + 8 + 4 + 4 = 28 bytes, and the string begins there.
            resCode = buf.getInt();
            information = ProtoCodec.unmarshallString(buf);
        } catch (BufferUnderflowException e) {
            // Short buffers are turned into InvalidProtocolData, and fields already read keep
            // their values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int seq() {
        return seqId;
    }

    @Override
    public String toString() {
        return "PCS_SendUserHornMsgAck{" +
                " appid=" + appId +
                " seqid=" + seqId +
                " uid=" + uid +
                " room_id=" + roomId +
                " horn_num=" + hornNum +
                " rescode=" + resCode +
                " information=" + information +
                '}';
    }
}
