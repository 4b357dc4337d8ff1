/*
 * Encodes and decodes a fixed 20-byte message of seqId, timestamp, uid and remainTime, with the
 * same order for writing and reading.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.packets;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class LiveRemainTimePush implements Marshallable {
    public int remainTime;
    public int seqId;
    public long timestamp;
    public int uid;

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        // Order: seqId (4), timestamp (8), uid (4), remainTime (4), so remainTime is the final int
        // of the message.
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.timestamp);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.remainTime);
        return byteBuffer;
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            // Mirrors marshall2 field for field. A buffer under 20 bytes raises
            // InvalidProtocolData after the earlier fields are already set.
            this.seqId = byteBuffer.getInt();
            this.timestamp = byteBuffer.getLong();
            this.uid = byteBuffer.getInt();
            this.remainTime = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final int size2() {
        // 4 + 8 + 4 + 4 = 20.
        return 20;
    }
}
