/*
 * Decodes resCode, seqId and uid, followed by a short string that ProtoCodec reads into text.
 * size2 and marshall2 throw.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class StringResponse implements Marshallable {
    
    public int seqId;
    public int resCode;

    public int uid;

    public String text;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            // The 12 fixed bytes are read as resCode, seqId, uid, with resCode ahead of seqId
            // unlike the declaration order. text is parsed from byte 12 onward.
            this.resCode = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.text = ProtoCodec.unMarshallShortString(byteBuffer);
        } catch (BufferUnderflowException e) {
            // A BufferUnderflowException from these reads becomes InvalidProtocolData. If the
            // failure comes before the string, text keeps its previous value.
            throw new InvalidProtocolData(e);
        }
    }
}
