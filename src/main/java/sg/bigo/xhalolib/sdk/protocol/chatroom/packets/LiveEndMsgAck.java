/*
 * Encodes and decodes a fixed 16-byte message of seqId, timestamp and resCode, reading the fields
 * in the same order they are written.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.packets;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class LiveEndMsgAck implements Marshallable {
    public int resCode;
    public int seqId;
    public long timestamp;

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        // Order: seqId (4), timestamp (8), resCode (4). unmarshall reads them back in this same
        // sequence.
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.timestamp);
        byteBuffer.putInt(this.resCode);
        return byteBuffer;
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        // A buffer under 16 bytes raises InvalidProtocolData. Fields read before the shortfall
        // keep their new values.
        try {
            this.seqId = byteBuffer.getInt();
            this.timestamp = byteBuffer.getLong();
            this.resCode = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final int size2() {
        // 4 + 8 + 4 = 16.
        return 16;
    }
}
