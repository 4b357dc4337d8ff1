/*
 * Decodes a status reply holding a code, a status and a message, and supports decoding only: size2
 * and marshall2 throw UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.common;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class StatusResponse implements Marshallable {
    public int code;
    public int status;
    public String message;

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    /**
     * Reads two 4-byte ints and then the message string through ProtoCodec, so the buffer must be
     * positioned at the code field.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        code = in.getInt();
        status = in.getInt();
        message = ProtoCodec.readString(in);
    }
}
