/*
 * Reply carrying resCode, seqId, a long telNo, an int pin and an optional message string. The wire
 * order is resCode, seqId, telNo, pin, message, which differs from the declaration order.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class UpdateTelGetPinRes implements Marshallable {
    public String message;
    public int pin;
    public int resCode;
    public int seqId;
    public long telNo;

    @Override
    public final int size2() {
        // 8 + 8 + 4 is 20 bytes: resCode and seqId (8), telNo (8) and pin (4), plus the encoded
        // message size.
        return ((8 + 8) + 4) + ProtoCodec.calcMarshallSize(this.message);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(this.resCode);
        buffer.putInt(this.seqId);
        buffer.putLong(this.telNo);
        buffer.putInt(this.pin);
        ProtoCodec.marshall(buffer, this.message);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        this.resCode = buffer.getInt();
        this.seqId = buffer.getInt();
        this.telNo = buffer.getLong();
        this.pin = buffer.getInt();
        // message is read only when bytes remain, so a 20-byte buffer decodes with message left as
        // it was, which is null on a new object. These reads are not wrapped, so a short buffer
        // raises BufferUnderflowException rather than InvalidProtocolData.
        if (buffer.remaining() > 0) {
            this.message = ProtoCodec.unMarshallString(buffer);
        }
    }

    @Override
    public final String toString() {
        // message and seqId are left out of the string.
        return "PUpdateTelGetPINRes resCode=" + this.resCode + ", telNo=" + this.telNo + ", pin=" + this.pin;
    }
}
