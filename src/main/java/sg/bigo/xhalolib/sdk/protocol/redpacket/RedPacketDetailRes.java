/*
 * Decodes a detailed red packet reply. It carries the ids of requester and sender, the packet's
 * type, message, count and amount, a result code with information text, and a list of
 * UserRedPacketInfo entries. Each entry is decoded by UserRedPacketInfo.unmarshall through
 * ProtoCodec.unmarshallList. Encoding and size throw UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.redpacket;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

final public class RedPacketDetailRes implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public int fromUid;
    public long roomId;
    public String packetId;
    public int type;
    public String packetMsg;
    public int packetNum;
    public int packetMoney;
    public int rescode;
    public String information;
    /**
     * The list starts as an empty ArrayList so it is never null, whether or not unmarshallList
     * adds entries to it.
     */
    public List<UserRedPacketInfo> userRedPacketInfoVec = new ArrayList<UserRedPacketInfo>();

    @Override
    public final ByteBuffer marshall(ByteBuffer marshallBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer unmarshallBuffer) throws InvalidProtocolData {
        try {
            // In this layout fromUid comes right after uid and before the long roomId. Other
            // replies in this package place roomId directly after uid, so the order here must not
            // be copied from them.
            appId = unmarshallBuffer.getInt();
            seqId = unmarshallBuffer.getInt();
            uid = unmarshallBuffer.getInt();
            fromUid = unmarshallBuffer.getInt();
            roomId = unmarshallBuffer.getLong();
            packetId = ProtoCodec.readString(unmarshallBuffer);
            type = unmarshallBuffer.getInt();
            // The two strings sit between ints: packetMsg follows type and comes before packetNum
            // and packetMoney. Every later field depends on the string being consumed correctly.
            packetMsg = ProtoCodec.readString(unmarshallBuffer);
            packetNum = unmarshallBuffer.getInt();
            packetMoney = unmarshallBuffer.getInt();
            rescode = unmarshallBuffer.getInt();
            information = ProtoCodec.readString(unmarshallBuffer);
            // The per-user list is last on the wire, after the rescode and information string.
            ProtoCodec.unmarshallList(unmarshallBuffer, userRedPacketInfoVec, UserRedPacketInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }




    @Override
    public final String toString() {
        String s = "";
        s = s + "appid(" + (appId & 0xFFFFFFFFL) + ") ";
        s = s + "seqid(" + (seqId & 0xFFFFFFFFL) + ") ";
        s = s + "uid(" + (uid & 0xFFFFFFFFL) + ") ";
        // fromUid is masked to print unsigned, like the other uid fields.
        s = s + "from_uid(" + (fromUid & 0xFFFFFFFFL) + ") ";
        s = s + "room_id(" + roomId + ") ";
        s = s + "packet_id(" + packetId + ") ";
        s = s + "type(" + type + ") ";
        s = s + "packet_msg(" + packetMsg + ") ";
        s = s + "packet_num(" + packetNum + ") ";
        s = s + "packet_money(" + packetMoney + ") ";
        s = s + "rescode(" + rescode + ") ";
        s = s + "information(" + information + ") ";
        s = s + "user_red_packet_info_vec(" + userRedPacketInfoVec + ") ";
        return s;
    }
}
