/*
 * Encodes and decodes a fixed 28-byte message of timestamp, uid, seqId, resCode, count and extra.
 * Every field is required in both directions.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.packets;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class StopVideoLiveRes implements Marshallable {
    public int count;
    public int extra;
    public int resCode;
    public int seqId;
    public long timestamp;
    public int uid;

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        // Order: timestamp (8), uid (4), seqId (4), resCode (4), count (4), extra (4). The first
        // four fields match StartVideoLiveRes, and count and extra are appended after them.
        byteBuffer.putLong(this.timestamp);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.resCode);
        byteBuffer.putInt(this.count);
        byteBuffer.putInt(this.extra);
        return byteBuffer;
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            // Unlike the optional tails in other replies, count and extra are read
            // unconditionally. A 20-byte message therefore underflows and raises
            // InvalidProtocolData.
            this.timestamp = byteBuffer.getLong();
            this.uid = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.resCode = byteBuffer.getInt();
            this.count = byteBuffer.getInt();
            this.extra = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final int size2() {
        // 8 + 5 * 4 = 28.
        return 28;
    }
}
