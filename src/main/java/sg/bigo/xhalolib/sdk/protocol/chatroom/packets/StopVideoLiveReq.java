/*
 * Encodes and decodes a fixed 20-byte message of seqId, uid, timestamp and extra, laid out the
 * same way as StartVideoLiveReq.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.packets;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class StopVideoLiveReq implements Marshallable {
    public int extra;
    public int seqId;
    public long timestamp;
    public int uid;

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        // Order: seqId (4), uid (4), timestamp (8), extra (4). The target buffer needs size2()
        // bytes free, or a put throws BufferOverflowException.
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putLong(this.timestamp);
        byteBuffer.putInt(this.extra);
        return byteBuffer;
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            // Reads in marshall2's order. A short buffer gives InvalidProtocolData, with earlier
            // fields already assigned.
            this.seqId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.timestamp = byteBuffer.getLong();
            this.extra = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final int size2() {
        // 4 + 4 + 8 + 4 = 20.
        return 20;
    }
}
