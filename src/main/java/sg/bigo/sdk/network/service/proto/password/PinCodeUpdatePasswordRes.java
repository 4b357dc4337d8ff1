/*
 * Fixed eight-byte reply body: seqId, then resCode, each a four-byte int, written and read in that
 * same order so that size, marshall and unmarshall stay in step.
 */
package sg.bigo.sdk.network.service.proto.password;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * The answer to PinCodeUpdatePasswordReq (uri 512001): its seqId and the result (200 = done).
 */
public class PinCodeUpdatePasswordRes implements Marshallable {
    public int seqId;
    public int resCode;

    @Override
    public int size() {
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            // A body shorter than eight bytes becomes InvalidProtocolData; seqId may already be
            // set when only resCode is cut short.
            throw new InvalidProtocolData(e);
        }
    }
}
