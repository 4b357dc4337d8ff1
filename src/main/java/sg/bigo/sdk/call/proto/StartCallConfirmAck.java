/*
 * Mirrors StartCallConfirm field for field: sid, fromUid and dSrcId as 32-bit ints, 12 bytes,
 * written and read in that order.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Acknowledges a StartCallConfirm (uri 8904).
 */
public class StartCallConfirmAck implements Marshallable {
    public int sid;
    public int fromUid;
    public int dSrcId;

    @Override
    public int size() {
        return 4 + 4 + 4;
    }

    /**
     * Advances the buffer by 12 bytes and returns that same buffer, so calls can be chained.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sid);
        out.putInt(fromUid);
        out.putInt(dSrcId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            sid = in.getInt();
            fromUid = in.getInt();
            dSrcId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
