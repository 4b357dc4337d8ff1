/*
 * Decode-only record for one chat message: uid, a ProtoCodec byte array and timestamp, read in
 * that order. marshall2 always throws UnsupportedOperationException. A short buffer is logged as a
 * warning and rethrown as InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.chat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class ChatMessage implements Marshallable {
    public int uid;
    public byte[] content;
    public int timestamp;

    @Override
    public final int size2() {
        // The 8 covers uid and timestamp, 4 bytes each.
        return 8 + ProtoCodec.calcMarshallSize(this.content);
    }

    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.uid = byteBuffer.getInt();
            this.content = ProtoCodec.unMarshallByteArray(byteBuffer);
            // timestamp follows content, so the content length read by ProtoCodec decides where
            // timestamp starts.
            this.timestamp = byteBuffer.getInt();
        } catch (BufferUnderflowException e1) {
            Logger.w("talriria-network", "unmarshal PChatMessage buffer underflow", e1);
            throw new InvalidProtocolData(e1);
        }
    }

    public ChatMessage() {
    }
}
