/*
 * Decodes a microphone-state push made of a 4-byte uid, an 8-byte room id and a map from short
 * keys to MicUserStatus. It is decode-only, because size2 and marshall2 throw.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class MicStatusPush implements Marshallable {

    public int uid;
    public long roomId;
    /**
     * Created up front because unmarshall passes this map to ProtoCodec.readMap to be filled,
     * rather than assigning a new one.
     */
    public Map<Short, MicUserStatus> micUsers = new HashMap<Short, MicUserStatus>();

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
            ProtoCodec.readMap(in, micUsers, Short.class, MicUserStatus.class);
        } catch (BufferUnderflowException e) {
            // Running out of bytes in any of the three reads is reported as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

}
