/*
 * A decode-only view of the start of a call reply: unmarshall reads a short result code and four
 * ints, while size2 and marshall2 throw UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class CallResponseHeader implements Marshallable {
    public short resCode;
    public int reqId;
    public int srcId;
    public int uid;
    public int sid;

    @Override
    public final String toString() {
        String str = "mResCode:" + resCode;
        str += " mReqId:" + reqId;
        str += " mSrcId:" + srcId;
        // uid and sid print as unsigned through the 0xffffffffL mask, while reqId and srcId print
        // signed.
        str += " mUid:" + (uid & 0xffffffffL);
        str += " mSid:" + (sid & 0xffffffffL);
        return str;
    }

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
            resCode = buffer.getShort();
            reqId = buffer.getInt();
            srcId = buffer.getInt();
            // Reads uid before sid, which is the reverse of the order CallResponse uses for these
            // same leading fields.
            uid = buffer.getInt();
            sid = buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
