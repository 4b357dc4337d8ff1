/*
 * Decode-only acknowledgement made of five ints, a one-byte tag and a final int msgSeq, read in
 * that order. marshall2 always throws UnsupportedOperationException, and a short buffer is logged
 * and then rethrown as InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.chat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class MultiRouteChatMsgAck implements Marshallable {
    public int resCode;
    public int seq;
    public int uid;
    public int total;
    public int status;
    public byte tag;
    public int msgSeq;

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(final ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.resCode = byteBuffer.getInt();
            this.seq = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.total = byteBuffer.getInt();
            this.status = byteBuffer.getInt();
            // The single-byte tag sits between status and msgSeq; reading it as a wider type would
            // shift where msgSeq is read from.
            this.tag = byteBuffer.get();
            this.msgSeq = byteBuffer.getInt();
        } catch (BufferUnderflowException e1) {
            Logger.w("talriria-network", "unmarshal PCS_MultiRouteChatMsgAck buffer underflow", e1);
            throw new InvalidProtocolData(e1);
        }
    }

    @Override
    public final int size2() {
        // Five ints (20 bytes), the tag (1) and msgSeq (4).
        return 25;
    }
}
