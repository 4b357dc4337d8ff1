/*
 * Decodes a room's microphone state: the room id, two maps from short keys to MicUserStatus, a
 * timestamp and a short count. size2 and marshall2 throw, so the class is decode-only.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class MicStatusNotify implements Marshallable {

    public long roomId;
    public short count;
    /**
     * Created empty so that unmarshall can pass the map to ProtoCodec.readMap to be filled in
     * place.
     */
    public Map<Short, MicUserStatus> micUsers = new HashMap<>();
    public Map<Short, MicUserStatus> pendingMicUsers = new HashMap<>();
    public long timestamp;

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
            roomId = in.getLong();
            // The wire order differs from the field order: both maps come before timestamp and
            // count, and count is the last value read.
            ProtoCodec.readMap(in, micUsers, Short.class, MicUserStatus.class);
            ProtoCodec.readMap(in, pendingMicUsers, Short.class, MicUserStatus.class);
            timestamp = in.getLong();
            count = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
