/*
 * Decode-only response holding four int header fields and a list of ChatMessage entries decoded by
 * ProtoCodec. marshall2 always throws. GetMissedChatMessageResExt reuses this layout unchanged.
 */
package sg.bigo.xhalolib.sdk.protocol.chat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class GetMissedChatMessageRes implements Marshallable {

    public int seq;
    public int resCode;
    public int total;
    public int count;
    public List<ChatMessage> messages = new ArrayList<>();

    @Override
    public final int size2() {
        // The 16 covers the four int fields.
        return ProtoCodec.calcMarshallSize(this.messages) + 16;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            // resCode comes before seq on the wire, the opposite of the order in which the fields
            // are declared.
            this.resCode = byteBuffer.getInt();
            this.seq = byteBuffer.getInt();
            this.total = byteBuffer.getInt();
            this.count = byteBuffer.getInt();
            // Each element is decoded as a ChatMessage, so its layout (uid, content, timestamp)
            // decides how far the buffer advances.
            ProtoCodec.unMarshall(byteBuffer, this.messages, ChatMessage.class);
        } catch (BufferUnderflowException e1) {
            Logger.w("talriria-network", "unmarshal PCS_GetMissedChatMessageRes buffer underflow", e1);
            throw new InvalidProtocolData(e1);
        }
    }
}
