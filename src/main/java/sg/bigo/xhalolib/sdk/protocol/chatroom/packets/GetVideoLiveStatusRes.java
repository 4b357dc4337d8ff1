/*
 * Encodes and decodes a message led by an 8-byte timestamp, followed by seqId, uid, resCode and
 * status. Encoding always appends status. Decoding treats status as optional, so a 20-byte message
 * is accepted.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.packets;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GetVideoLiveStatusRes implements Marshallable {
	
    public int resCode;
    public int seqId;
    public int status;
    public long timestamp;
    public int uid;

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        // Here timestamp comes first, ahead of seqId, uid, resCode and status, each int being 4
        // bytes.
        byteBuffer.putLong(this.timestamp);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.resCode);
        byteBuffer.putInt(this.status);
        return byteBuffer;
    }

    @Override 
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.timestamp = byteBuffer.getLong();
            this.seqId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.resCode = byteBuffer.getInt();
            // With no bytes left, status keeps its previous value (0 on a new object). With 1 to 3
            // bytes left, getInt underflows and the call ends in InvalidProtocolData.
            if (byteBuffer.hasRemaining()) {
                this.status = byteBuffer.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

	@Override
	public final int size2() {
		
		// 8 + 4 * 4 = 24 with status, or 20 without it.
		return 24;
	}
}
