/*
 * Encodes and decodes a fixed 16-byte message of timestamp, seqId and resCode, in the same order
 * both ways.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.packets;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class StartGameLiveRes implements Marshallable {
    public int resCode;
    public int seqId;
    public long timestamp;

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        // timestamp (8) leads, then seqId (4) and resCode (4). That is the reverse of
        // LiveEndMsgAck, which carries the same three fields with seqId first.
        byteBuffer.putLong(this.timestamp);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.resCode);
        return byteBuffer;
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            // Any underflow is rethrown as InvalidProtocolData, with the fields read so far
            // already overwritten.
            this.timestamp = byteBuffer.getLong();
            this.seqId = byteBuffer.getInt();
            this.resCode = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override // sg.bigo.xhalolib.sdk.proto.Marshallable
    public final int size2() {
        // 8 + 4 + 4 = 16.
        return 16;
    }
}
