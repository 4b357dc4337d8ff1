/*
 * Decodes the reply to a face-packet send. unmarshall reads four ints (uid, app id, sequence id
 * and result code) and then an information string, in that order. size2 adds the string's encoded
 * size to the 16 fixed bytes.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * desc   : 发送礼物返回响应
 */
public final class SendFacePacketRes implements Marshallable {

    public int uid;
    public int appid;
    public int seqId;
    public int resCode;
    public String information;

    public SendFacePacketRes() {
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Underflow is not caught in this method, so a short buffer surfaces as
        // BufferUnderflowException rather than InvalidProtocolData.
        uid = in.getInt();
        appid = in.getInt();
        seqId = in.getInt();
        resCode = in.getInt();
        information = ProtoCodec.unmarshallString(in);
    }

    @Override
    public int size2() {
        return 16 + ProtoCodec.stringSize(information);
    }

    @Override
    public String toString() {
        return "PCS_SendFacePacketRes{" +
                "uid=" + uid +
                ", appid=" + appid +
                ", seqId=" + seqId +
                ", resCode=" + resCode +
                ", information='" + information + '\'' +
                '}';
    }
}
