/*
 * Decodes the reply to a pull request: header ints, roomId, a result code, an information string,
 * then a list of RedPacketNotification entries. The list is read through
 * ProtoCodec.unmarshallList, which is given the element class, and RedPacketNotification's own
 * unmarshall defines each entry's layout. Encoding and size are not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.redpacket;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

final public class PullRedPacketRes implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public long roomId;
    public int rescode;
    public String information;
    /**
     * The list is created up front, so it is never null. unmarshallList gets a ready list to fill,
     * and toString prints [] when no entries were decoded.
     */
    public List<RedPacketNotification> redPacketInfoVec = new ArrayList<RedPacketNotification>();

    @Override
    public final ByteBuffer marshall(ByteBuffer marshallBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer unmarshallBuffer) throws InvalidProtocolData {
        try {
            // Wire order is appId, seqId, uid, long roomId, int rescode, the information string,
            // and the list last. A BufferUnderflowException from these reads becomes
            // InvalidProtocolData.
            appId = unmarshallBuffer.getInt();
            seqId = unmarshallBuffer.getInt();
            uid = unmarshallBuffer.getInt();
            roomId = unmarshallBuffer.getLong();
            rescode = unmarshallBuffer.getInt();
            information = ProtoCodec.readString(unmarshallBuffer);
            ProtoCodec.unmarshallList(unmarshallBuffer, redPacketInfoVec, RedPacketNotification.class);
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
        s = s + "room_id(" + roomId + ") ";
        s = s + "rescode(" + rescode + ") ";
        s = s + "information(" + information + ") ";
        // The list is printed inside ArrayList's brackets, with each RedPacketNotification
        // rendered by its own toString.
        s = s + "red_packet_info_vec(" + redPacketInfoVec + ") ";
        return s;
    }
}
