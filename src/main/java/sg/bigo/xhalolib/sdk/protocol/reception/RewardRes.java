/*
 * Inbound response decoded into fromUid, resCode and an extend string, with toString for logs;
 * sizing and encoding are not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.reception;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RewardRes implements Marshallable {
    public int fromUid;
    public int resCode;
    public String extend;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            // Two 4-byte ints come before the string, so extend starts 8 bytes past the buffer's
            // starting position.
            this.fromUid = buffer.getInt();
            this.resCode = buffer.getInt();
            this.extend = ProtoCodec.unmarshallString(buffer);
        } catch (BufferUnderflowException e) {
            // A short buffer is rethrown as InvalidProtocolData, and fromUid or resCode may
            // already be set.
            throw new InvalidProtocolData(e);
        }
    }


    @Override
    public final String toString() {
        // fromUid is left out of the text, and a null extend prints as null.
        return "PCS_GetReceptionRewardRes" + " resCode=" + this.resCode + ", extend=" + (this.extend != null ? this.extend : "null");
    }
}
