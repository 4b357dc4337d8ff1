/*
 * Encodes and decodes a room-info list reply: sequence id, result code, room id, a list of
 * RoomInfo entries and a string map, with the variable-length parts handled by ProtoCodec. size2,
 * marshall2 and unmarshall all walk the same field order, so a change to one must be made in all
 * three.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RoomInfoList implements Marshallable {
    public static int uri = 190345;
    public int seqId;
    public int resCode;
    public long roomId;
    public List<RoomInfo> roomInfoList;
    public Map<String, String> extras;

    public RoomInfoList() {
        // Both containers start empty so that sizing and encoding work before anything is added,
        // and so that decoding has targets to fill.
        this.roomInfoList = new ArrayList();
        this.extras = new HashMap();
    }

    @Override
    public final int size2() {
        // 4 + 4 + 8 = 16 fixed bytes for seqId, resCode and roomId, plus the list and map sizes.
        return 16 + ProtoCodec.calcListSize(this.roomInfoList) + ProtoCodec.calcMapSize(this.extras);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        out.putLong(this.roomId);
        ProtoCodec.marshallList(out, this.roomInfoList, RoomInfo.class);
        ProtoCodec.marshallMap(out, this.extras, String.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            this.roomId = in.getLong();
            // The list must be read before the map, matching marshall2.
            ProtoCodec.unmarshallList(in, this.roomInfoList, RoomInfo.class);
            ProtoCodec.unmarshallMap(in, this.extras, String.class, String.class);
        } catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }
}
