/*
 * Two ints, seqId then sid, form the fixed 8-byte reply to a leave request, with a short buffer
 * reported as InvalidProtocolData.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * The answer to a leave-channel request (uri 1736).
 */
public class PLeaveChannelRes implements Marshallable {
    public int seqId;
    public int sid;

    @Override
    public int size() {
        // 2×4 = 8 bytes regardless of the values.
        return 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(sid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            sid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Both ints print signed.
        return "PLeaveChannelRes{"
                + " seqId=" + seqId
                + " sid=" + sid + "}";
    }
}
