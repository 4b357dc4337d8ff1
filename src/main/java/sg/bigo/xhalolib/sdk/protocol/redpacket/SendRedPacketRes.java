/*
 * Decodes the reply to a send request: the header ids, packet type, timestamp, message, the packet
 * id and roomId. The class only receives, so marshall and size throw
 * UnsupportedOperationException. toString prefixes Object's class name and hash code before the
 * field list.
 */
package sg.bigo.xhalolib.sdk.protocol.redpacket;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

final public class SendRedPacketRes implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public int type;
    public int timestamp;
    public String packetMsg;
    public String packetId;
    public long roomId;

    @Override
    public final ByteBuffer marshall(ByteBuffer marshallBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer unmarshallBuffer) throws InvalidProtocolData {
        try {
            // This layout puts the long roomId last, after both strings, while the requests place
            // it right after uid. Reading it earlier would misparse every field that follows.
            appId = unmarshallBuffer.getInt();
            seqId = unmarshallBuffer.getInt();
            uid = unmarshallBuffer.getInt();
            type = unmarshallBuffer.getInt();
            timestamp = unmarshallBuffer.getInt();
            packetMsg = ProtoCodec.readString(unmarshallBuffer);
            packetId = ProtoCodec.readString(unmarshallBuffer);
            roomId = unmarshallBuffer.getLong();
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
        // super.toString() gives Object's class name and hash code, and the fields follow after ",
        // ".
        String s = super.toString();
        s = s + ", " + "appid(" + (appId & 0xFFFFFFFFL) + ") ";
        s = s + "seqid(" + (seqId & 0xFFFFFFFFL) + ") ";
        s = s + "uid(" + (uid & 0xFFFFFFFFL) + ") ";
        s = s + "type(" + type + ") ";
        s = s + "timestamp(" + timestamp + ") ";
        s = s + "packet_msg(" + packetMsg + ") ";
        s = s + "packet_id(" + packetId + ") ";
        s = s + "room_id(" + roomId + ") ";
        return s;
    }
}
