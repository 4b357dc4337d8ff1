/*
 * Encodes and decodes a fixed 16-byte message made of two longs, timestamp then timestamp2.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.packets;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class VideoLiveStatusAck implements Marshallable {
    public long timestamp;
    public long timestamp2;

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        // timestamp (8) is written before timestamp2 (8), and unmarshall reads them in that same
        // order.
        byteBuffer.putLong(this.timestamp);
        byteBuffer.putLong(this.timestamp2);
        return byteBuffer;
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            // A buffer under 16 bytes raises InvalidProtocolData, possibly after timestamp has
            // already been overwritten.
            this.timestamp = byteBuffer.getLong();
            this.timestamp2 = byteBuffer.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

	@Override
	public final int size2() {
		
		// 8 + 8 = 16.
		return 16;
	}
}
