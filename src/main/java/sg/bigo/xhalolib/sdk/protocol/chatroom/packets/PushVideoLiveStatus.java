/*
 * Encodes and decodes a message of two 8-byte timestamps around a seqId, followed by a 2-byte
 * status. Decoding treats status as optional, and encoding always writes it.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.packets;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class PushVideoLiveStatus implements Marshallable {
	
    public short status;
    public int seqId;
    public long timestamp;
    public long timestamp2;

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        // Order: timestamp (8), seqId (4), timestamp2 (8), status (2).
        byteBuffer.putLong(this.timestamp);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.timestamp2);
        byteBuffer.putShort(this.status);
        return byteBuffer;
    }

    @Override 
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.timestamp = byteBuffer.getLong();
            this.seqId = byteBuffer.getInt();
            this.timestamp2 = byteBuffer.getLong();
            // With no bytes left, status stays unchanged (0 on a new object). Exactly one leftover
            // byte makes getShort underflow, which surfaces as InvalidProtocolData.
            if (byteBuffer.hasRemaining()) {
                this.status = byteBuffer.getShort();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

	@Override
	public final int size2() {
		
		// 8 + 4 + 8 + 2 = 22 with status, or 20 without it.
		return 22;
	}
}
