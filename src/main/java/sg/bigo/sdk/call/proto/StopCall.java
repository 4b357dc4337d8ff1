/*
 * Sixteen bytes: sid, fromUid and dSrcId as 32-bit ints, then reason and error as 16-bit shorts,
 * read in the order they are written.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * One side ends the call (uri 6344): reason and error code.
 */
public class StopCall implements Marshallable {
    public int sid;
    public int fromUid;
    public int dSrcId;
    public short reason;
    public short error;

    @Override
    public int size() {
        // 4 + 4 + 4 + 2 + 2 = 16, so changing a field's width means changing this sum, marshall
        // and unmarshall together.
        return 4 + 4 + 4 + 2 + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sid);
        out.putInt(fromUid);
        out.putInt(dSrcId);
        out.putShort(reason);
        out.putShort(error);
        return out;
    }

    /**
     * Underflow becomes InvalidProtocolData, and the fields read before it keep their new values.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            sid = in.getInt();
            fromUid = in.getInt();
            dSrcId = in.getInt();
            reason = in.getShort();
            error = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
