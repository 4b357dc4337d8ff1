/*
 * Encodes and decodes a fixed 20-byte message of timestamp, uid, seqId and resCode, in the same
 * order both ways.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.packets;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class StartVideoLiveRes implements Marshallable {
    public int resCode;
    public int seqId;
    public long timestamp;
    public int uid;
    
    @Override 
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        // Order: timestamp (8), uid (4), seqId (4), resCode (4). uid precedes seqId here, the
        // opposite of GetVideoLiveStatusRes.
        byteBuffer.putLong(this.timestamp);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.resCode);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            // Mirrors marshall2. Any shortfall becomes InvalidProtocolData.
            this.timestamp = byteBuffer.getLong();
            this.uid = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.resCode = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

	@Override
	public final int size2() {
		
		// 8 + 4 + 4 + 4 = 20.
		return 20;
	}
}
