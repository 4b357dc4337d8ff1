/*
 * Carries a generic room notice that can be both written and read: seqId, a short type, roomId, a
 * broadcast byte, a message string and a string-to-string extras map. size2, marshall2 and
 * unmarshall share one layout, so a change to any of them must be made in all three.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RoomCommonNotify implements Marshallable {

    /**
     * This field is static and mutable, so every instance shares it, and marshall2 does not write
     * it.
     */
    public static int uri = 40069;

    public int seqId;
    public short type;
    public long roomId;
    public byte broadcastToAll;
    public String message;
    public Map<String, String> mapExtra = new HashMap<>();

    @Override
    public int size2() {
        // The fixed part is 4 + 2 + 8 + 1 = 15 bytes. The string and map sizes come from
        // ProtoCodec and have to equal what marshallString and marshallMap write.
        return 4 + 2 + 8 + 1 + ProtoCodec.calcStringSize(message) + ProtoCodec.calcMapSize(mapExtra);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buf) {
        buf.putInt(seqId);
        buf.putShort(type);
        buf.putLong(roomId);
        buf.put(broadcastToAll);
        ProtoCodec.marshallString(buf, message);
        ProtoCodec.marshallMap(buf, mapExtra, String.class);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            // These reads follow exactly the order that marshall2 writes: int, short, long, byte,
            // string, map.
            seqId = buf.getInt();
            type = buf.getShort();
            roomId = buf.getLong();
            broadcastToAll = buf.get();
            message = ProtoCodec.unmarshallString(buf);
            ProtoCodec.unmarshallMap(buf, mapExtra, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_RoomCommonNotify{" +
                "seqId=" + seqId +
                ", type=" + type +
                ", roomId=" + roomId +
                ", broadcastToAllRooms=" + broadcastToAll +
                ", message='" + message + '\'' +
                ", mapExtra=" + mapExtra +
                '}';
    }
}
