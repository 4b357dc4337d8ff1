/*
 * Decodes resCode and seqId, followed by a list of strings that ProtoCodec reads into names.
 * Encoding is unsupported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class StringListResponse implements Marshallable {
    public int seqId;
    public int resCode;
    public Vector<String> names = new Vector<String>();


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
        // resCode comes first on the wire, then seqId, so the string list starts at byte 8. There
        // is no try block, so a short buffer surfaces from these reads as
        // BufferUnderflowException.
        this.resCode = byteBuffer.getInt();
        this.seqId = byteBuffer.getInt();
        ProtoCodec.unMarshall(byteBuffer, this.names, String.class);
    }
}
