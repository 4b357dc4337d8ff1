/*
 * Decodes a room's mic status snapshot: room id, sequence id, a trailing int, a map from Short
 * keys to MicUserStatus values, and a final flag byte. Only unmarshall is implemented.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class MicStatusMapRes implements Marshallable {

    public long roomId;
    public int seqId;
    public int extraInt;
    public byte flag;
    public Map<Short, MicUserStatus> micStatusMap= new HashMap<>();

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * 16 fixed bytes come before the map. The flag byte comes after it, so map decoding must
     * consume exactly its own bytes for flag to be read correctly. Underflow becomes
     * InvalidProtocolData.
     */
    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.roomId= byteBuffer.getLong();
            this.seqId= byteBuffer.getInt();
            this.extraInt= byteBuffer.getInt();
            ProtoCodec.readMap(byteBuffer, this.micStatusMap, Short.class, MicUserStatus.class);
            this.flag= byteBuffer.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
