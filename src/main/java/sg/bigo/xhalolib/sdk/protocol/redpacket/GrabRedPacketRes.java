/*
 * Decodes a grab-red-packet reply from a ByteBuffer into public fields. The class only receives,
 * so marshall and size throw UnsupportedOperationException. unmarshall fills the fields in a fixed
 * wire order, and toString renders them for logging.
 */
package sg.bigo.xhalolib.sdk.protocol.redpacket;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

final public class GrabRedPacketRes implements Marshallable {
    public int fromUid;
    public long roomId;
    public String packetId;
    public int srcVmTypeid;
    public int packetMoney;
    public int status;

    @Override
    public final ByteBuffer marshall(ByteBuffer marshallBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer unmarshallBuffer) throws InvalidProtocolData {
        // Reads follow the wire layout: int fromUid, long roomId, the packet id string, then three
        // ints; swapping any two lines misaligns every later field. If the buffer runs short, the
        // fields already read keep their new values and InvalidProtocolData is thrown.
        try {
            fromUid = unmarshallBuffer.getInt();
            roomId = unmarshallBuffer.getLong();
            packetId = ProtoCodec.readString(unmarshallBuffer);
            srcVmTypeid = unmarshallBuffer.getInt();
            packetMoney = unmarshallBuffer.getInt();
            status = unmarshallBuffer.getInt();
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
        // Masking to a long prints the uid as unsigned, so an int of -1 shows as 4294967295.
        s = s + "from_uid(" + (fromUid & 0xFFFFFFFFL) + ") ";
        s = s + "room_id(" + roomId + ") ";
        s = s + "packet_id(" + packetId + ") ";
        s = s + "src_vm_typeid(" + srcVmTypeid + ") ";
        s = s + "status(" + status + ") ";
        s = s + "packet_money(" + packetMoney + ") ";
        return s;
    }
}
