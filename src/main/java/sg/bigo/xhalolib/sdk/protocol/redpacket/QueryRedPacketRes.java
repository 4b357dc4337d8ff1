/*
 * Decodes the reply to a red packet query. The header ids, roomId and packet id come first,
 * followed by the packet's type, status, sender uid and amount. The class only receives, so
 * marshall and size throw UnsupportedOperationException, and toString lists every field for
 * logging.
 */
package sg.bigo.xhalolib.sdk.protocol.redpacket;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

final public class QueryRedPacketRes implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public long roomId;
    public String packetId;
    public int type;
    public int packetStatus;
    public int fromUid;
    public int packetMoney;

    @Override
    public final ByteBuffer marshall(ByteBuffer marshallBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer unmarshallBuffer) throws InvalidProtocolData {
        try {
            // Wire order is three ints, long roomId, the packet id string, then four ints: type,
            // packetStatus, fromUid and packetMoney. If the buffer ends early, the fields read so
            // far stay overwritten and InvalidProtocolData is thrown.
            appId = unmarshallBuffer.getInt();
            seqId = unmarshallBuffer.getInt();
            uid = unmarshallBuffer.getInt();
            roomId = unmarshallBuffer.getLong();
            packetId = ProtoCodec.readString(unmarshallBuffer);
            type = unmarshallBuffer.getInt();
            packetStatus = unmarshallBuffer.getInt();
            fromUid = unmarshallBuffer.getInt();
            packetMoney = unmarshallBuffer.getInt();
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
        s = s + "packet_id(" + packetId + ") ";
        s = s + "type(" + type + ") ";
        s = s + "packet_status(" + packetStatus + ") ";
        // fromUid is concatenated as a signed int, while the uid fields above are masked to
        // unsigned. A value of -1 therefore prints as -1 here.
        s = s + "from_uid(" + fromUid + ") ";
        s = s + "packet_money(" + packetMoney + ") ";
        return s;
    }
}
