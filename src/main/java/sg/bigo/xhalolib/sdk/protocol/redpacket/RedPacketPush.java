/*
 * Decodes a red-packet push sent by the server under URI 728457. The class only decodes: size and
 * marshall throw, and unmarshall fills the public fields in wire order. toString then shows those
 * fields for logging.
 */
package sg.bigo.xhalolib.sdk.protocol.redpacket;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class RedPacketPush implements Marshallable {
    public static final int URI = 728457;
    /** 支持客户端业务 */
    public int appId;
    /** 请求id */
    public int seqId;
    /** 请求方uid */
    public int uid;
    /** 房间ID */
    public long roomId;
    /** 扩展字段 */
    public String extra;
    /** 红包状态 */
    public int type;
    /** 交易留言 */
    public String packetMsg;
    /** 结果码 */
    public int resCode;
    /** 透传信息 */
    public String information;

    /**
     * The message is receive-only, so asking for its size or encoding it fails with
     * UnsupportedOperationException.
     */
    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The wire order is fixed: three ints, the long room id, extra, an int, packetMsg, an int,
        // and information. An underflow part-way is rethrown as InvalidProtocolData, and the
        // fields read before it keep their new values.
        try {
            appId = in.getInt();
            seqId = in.getInt();
            uid = in.getInt();
            roomId = in.getLong();
            extra = ProtoUtil.readString(in);
            type = in.getInt();
            packetMsg = ProtoUtil.readString(in);
            resCode = in.getInt();
            information = ProtoUtil.readString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Masking with 0xFFFFFFFFL prints the int as unsigned, so -1 shows as 4294967295. The
        // extra field is left out of this text.
        sb.append("appid(" + (appId & 0xFFFFFFFFL) + ") ");
        sb.append("seqid(" + (seqId & 0xFFFFFFFFL) + ") ");
        sb.append("uid(" + (uid & 0xFFFFFFFFL) + ") ");
        sb.append("room_id(" + roomId + ") ");
        sb.append("type(" + type + ") ");
        sb.append("packet_msg(" + packetMsg + ") ");
        sb.append("rescode(" + resCode + ") ");
        sb.append("information(" + information + ") ");
        return sb.toString();
    }
}
