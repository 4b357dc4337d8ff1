/*
 * Room subscription request of a seqId and a 64-bit roomId, 12 bytes.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class RoomSubscribeRequest implements Marshallable {
    public int seqId;
    public long roomId;

    @Override
    public int size2() {
        // A 4-byte seqId plus an 8-byte roomId; no field is variable.
        return 4 + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putLong(roomId);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // Underflow from either read becomes InvalidProtocolData; a buffer that holds only the
        // seqId leaves seqId set and roomId unchanged.
        try {
            seqId = bb.getInt();
            roomId = bb.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
