/*
 * Decodes a red packet info reply. It carries the header ids, roomId, the packet's type, source
 * type id, amount, count, timestamp, message and id, plus a result code with information text. The
 * class only receives, so marshall and size throw UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.redpacket;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

final public class RedPacketInfoRes implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public long roomId;
    public int type;
    public int srcVmTypeid;
    public int packetMoney;
    public int packetNum;
    public int timestamp;
    public String packetMsg;
    public String packetId;
    public int rescode;
    public String information;

    @Override
    public final ByteBuffer marshall(ByteBuffer marshallBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer unmarshallBuffer) throws InvalidProtocolData {
        try {
            appId = unmarshallBuffer.getInt();
            seqId = unmarshallBuffer.getInt();
            uid = unmarshallBuffer.getInt();
            // Wire order is three ints, long roomId, five ints (type, srcVmTypeid, packetMoney,
            // packetNum, timestamp), the packetMsg and packetId strings, int rescode, then the
            // information string.
            roomId = unmarshallBuffer.getLong();
            type = unmarshallBuffer.getInt();
            srcVmTypeid = unmarshallBuffer.getInt();
            packetMoney = unmarshallBuffer.getInt();
            packetNum = unmarshallBuffer.getInt();
            // timestamp takes 4 bytes here, the same width as the other ints.
            timestamp = unmarshallBuffer.getInt();
            packetMsg = ProtoCodec.readString(unmarshallBuffer);
            packetId = ProtoCodec.readString(unmarshallBuffer);
            rescode = unmarshallBuffer.getInt();
            information = ProtoCodec.readString(unmarshallBuffer);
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
        // super.toString() is Object's version: the class name and hash code. The field list
        // follows it, separated by ", ".
        String s = super.toString();
        s = s + ", " + "appid(" + (appId & 0xFFFFFFFFL) + ") ";
        s = s + "seqid(" + (seqId & 0xFFFFFFFFL) + ") ";
        s = s + "uid(" + (uid & 0xFFFFFFFFL) + ") ";
        s = s + "room_id(" + roomId + ") ";
        s = s + "type(" + type + ") ";
        s = s + "src_vm_typeid(" + srcVmTypeid + ") ";
        s = s + "packet_money(" + packetMoney + ") ";
        s = s + "packet_num(" + packetNum + ") ";
        s = s + "timestamp(" + timestamp + ") ";
        s = s + "packet_msg(" + packetMsg + ") ";
        s = s + "packet_id(" + packetId + ") ";
        s = s + "rescode(" + rescode + ") ";
        s = s + "information(" + information + ") ";
        return s;
    }
}
