/*
 * Two 32-bit ints, the call id then fromUid, make an eight-byte message that is read back in the
 * order written.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * The callee's acknowledgement that a start call reached it (uri 11976).
 */
public class StartCallAck implements Marshallable {
    public int sid;
    public int fromUid;

    @Override
    public int size() {
        return 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sid);
        out.putInt(fromUid);
        return out;
    }

    /**
     * Fewer than eight bytes raises InvalidProtocolData, and sid may already hold the new value.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            sid = in.getInt();
            fromUid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * Both ids print unsigned, so a fromUid of -1 shows as 4294967295.
     */
    @Override
    public String toString() {
        return "StartCallAck{"
                + " sid=" + (sid & 0xFFFFFFFFL)
                + " fromUid=" + (fromUid & 0xFFFFFFFFL) + "}";
    }
}
