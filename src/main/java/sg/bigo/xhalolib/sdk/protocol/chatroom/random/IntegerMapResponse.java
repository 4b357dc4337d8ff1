/*
 * Decodes a response whose fixed part holds resCode, seqId, timestamp and gender. That part is
 * followed by an Integer-to-String map, which ProtoCodec reads into extras. Encoding is
 * unsupported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class IntegerMapResponse implements Marshallable {
    public int seqId;
    /**
     * 返回码
     */
    public int resCode;
    public long timestamp;
    public short gender;
    /**
     * The map is created empty at construction, and unmarshall passes this same instance to
     * ProtoCodec to fill.
     */
    public HashMap<Integer, String> extras = new HashMap<Integer, String>();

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
            // resCode is read before seqId, the reverse of the declaration order. The map starts
            // at byte 18, after 4 + 4 + 8 + 2 fixed bytes.
            this.resCode = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.timestamp = byteBuffer.getLong();
            this.gender = byteBuffer.getShort();
            ProtoCodec.unMarshall(byteBuffer, this.extras, Integer.class, String.class);
        } catch (BufferUnderflowException e) {
            // Only BufferUnderflowException is caught and wrapped here; any other exception
            // propagates unchanged.
            throw new InvalidProtocolData(e);
        }
    }
}
