/*
 * Encodes and decodes a fixed 16-byte message of uid, timestamp and reason, using one shared order
 * in both directions.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.packets;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class LiveEndMsgPush implements Marshallable {
    public int reason;
    public long timestamp;
    public int uid;

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        // uid (4) leads, then timestamp (8) and reason (4). LiveEndMsgAck starts with seqId
        // instead, so the two layouts differ even though both total 16 bytes.
        byteBuffer.putInt(this.uid);
        byteBuffer.putLong(this.timestamp);
        byteBuffer.putInt(this.reason);
        return byteBuffer;
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            // Reads in marshall2's order. Any underflow is rethrown as InvalidProtocolData.
            this.uid = byteBuffer.getInt();
            this.timestamp = byteBuffer.getLong();
            this.reason = byteBuffer.getInt();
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
