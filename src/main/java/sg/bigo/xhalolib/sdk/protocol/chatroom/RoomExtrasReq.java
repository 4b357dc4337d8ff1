/*
 * Encodes and decodes a room-extras message: app id, sequence id, 64-bit room id and 64-bit user
 * id, followed by a string-to-string map handled by ProtoCodec. size2, marshall2 and unmarshall
 * follow the same field order.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RoomExtrasReq implements Marshallable {
    public static int uri = 190089;
    public int appId;
    public int seqId;
    public long roomId;
    public long uid;
    public Map<String, String> extras;

    public RoomExtrasReq() {
        // A non-null map lets size2 and marshall2 work even when no extras are added.
        this.extras = new HashMap();
    }

    @Override
    public final int size2() {
        // 4 + 4 + 8 + 8 = 24 fixed bytes, plus the map's encoded size.
        return 24 + ProtoCodec.calcMapSize(this.extras);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putLong(this.roomId);
        out.putLong(this.uid);
        ProtoCodec.marshallMap(out, this.extras, String.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.roomId = in.getLong();
            this.uid = in.getLong();
            // Map entries are decoded into the existing extras map.
            ProtoCodec.unmarshallMap(in, this.extras, String.class, String.class);
        } catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }
}
