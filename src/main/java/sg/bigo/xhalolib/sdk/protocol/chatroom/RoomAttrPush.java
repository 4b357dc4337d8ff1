/*
 * Decodes a pushed set of room attributes: a 4-byte uid, an 8-byte room id, then a map from short
 * keys to string values read by ProtoCodec.readMap. The class is decode-only.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RoomAttrPush implements Marshallable {

    public int uid;

    public long roomId;

    /**
     * unmarshall fills this map in place, so it must not be null when decoding begins.
     */
    public Map<Short, String> attrs = new HashMap<>();

    public RoomAttrPush() {
    }

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            roomId = in.getLong();
            ProtoCodec.readMap(in, attrs, Short.class, String.class);
        } catch (BufferUnderflowException e) {
            // A truncated buffer is turned into InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

}
