/*
 * Encodes a send-red-packet request: the header ids, roomId, packet type, source type id, amount,
 * count and message. size gives the exact byte length so the caller can allocate before marshall
 * writes it. Decoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.redpacket;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 派红包请求
 * **/

final public class SendRedPacketReq implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public long roomId;
    public int type;
    public int srcVmTypeid;
    public int packetMoney;
    public int packetNum;
    public String packetMsg;


    @Override
    public final ByteBuffer marshall(ByteBuffer marshallBuffer) {
        // The write order is the wire layout, and size depends on it. Adding or reordering a fixed
        // field also requires changing the 36 in size.
        marshallBuffer.putInt(appId);
        marshallBuffer.putInt(seqId);
        marshallBuffer.putInt(uid);
        marshallBuffer.putLong(roomId);
        marshallBuffer.putInt(type);
        marshallBuffer.putInt(srcVmTypeid);
        marshallBuffer.putInt(packetMoney);
        marshallBuffer.putInt(packetNum);
        ProtoCodec.writeString(marshallBuffer, packetMsg);
        return marshallBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer unmarshallBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        int s = 0;
        // 36 fixed bytes = appId, seqId and uid (12) + roomId (8) + type, srcVmTypeid, packetMoney
        // and packetNum (16). The message's length is added by ProtoCodec.stringSize.
        s += 36;
        s += ProtoCodec.stringSize(packetMsg);
        return s;
    }




    @Override
    public final String toString() {
        String s = "";
        s = s + "appid(" + (appId & 0xFFFFFFFFL) + ") ";
        s = s + "seqid(" + (seqId & 0xFFFFFFFFL) + ") ";
        s = s + "uid(" + (uid & 0xFFFFFFFFL) + ") ";
        s = s + "room_id(" + roomId + ") ";
        s = s + "type(" + type + ") ";
        s = s + "src_vm_typeid(" + srcVmTypeid + ") ";
        s = s + "packet_money(" + packetMoney + ") ";
        s = s + "packet_num(" + packetNum + ") ";
        s = s + "packet_msg(" + packetMsg + ") ";
        return s;
    }
}
