/*
 * Decodes fixed fields resCode, seqId, gender, timestamp and flag, then a short string and an
 * Integer-to-String map, both read by ProtoCodec. The class has no encoding path.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class MixedMapResponse implements Marshallable {
    public int seqId;
    public int resCode;
    public short gender;
    public long timestamp;
    public int flag;
    public String text;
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
            // The fixed part is 4 + 4 + 2 + 8 + 4 = 22 bytes in this order, which is not the
            // declaration order: resCode comes before seqId, and gender comes before timestamp.
            // The string starts at byte 22.
            this.resCode = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.gender = byteBuffer.getShort();
            this.timestamp = byteBuffer.getLong();
            this.flag = byteBuffer.getInt();
            // The string has to be read before the map, because both are consumed in sequence from
            // the same buffer position.
            this.text = ProtoCodec.unMarshallShortString(byteBuffer);
            ProtoCodec.unMarshall(byteBuffer, this.extras, Integer.class, String.class);
        } catch (BufferUnderflowException e) {
            // A BufferUnderflowException from any of these reads is rethrown as
            // InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
