/*
 * Decodes a show-room response into seqId, uid, a short result code, and a map from short keys to
 * ShowRoomInfo values that ProtoCodec decodes. Encoding is unsupported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class PullShowRoomRes implements Marshallable {

    public int seqId;
    public int uid;
    public Map<Short, ShowRoomInfo> showRooms = new HashMap<>();
    public short resCode;


    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            seqId = buf.getInt();
            uid = buf.getInt();
            // resCode comes before the map on the wire even though its field is declared after the
            // map. The read order follows the byte layout, not the declaration order.
            resCode = buf.getShort();
            // ShowRoomInfo.class tells ProtoCodec which type to build for each value. The map
            // can't start before byte 10 (4 + 4 + 2).
            ProtoCodec.unmarshallMap(buf, showRooms, Short.class, ShowRoomInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_PullShowRoomRes{" +
                "seqId=" + seqId +
                ", uid=" + uid +
                ", resCode=" + resCode +
                ", showRooms=" + showRooms +
                '}';
    }
}
