/*
 * The body is eight bytes, seqId then resCode as four-byte ints; seqId ties this answer to the
 * PushReportReq that carried the same value.
 */
package sg.bigo.sdk.push.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * The server's answer to a push report (uri 1324744): resCode 0 means the ids of request seqId are recorded.
 */
public final class PushMessageReportRes implements Marshallable {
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
            // A buffer with fewer than eight bytes ends in InvalidProtocolData; seqId may already
            // be set when only resCode is cut short.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PushMessageReportRes{" + "seqId=" + seqId + ", resCode=" + resCode + "}";
    }
}
