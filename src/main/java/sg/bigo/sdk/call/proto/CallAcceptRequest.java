/*
 * Encodes and decodes the accept acknowledgement as four ints (16 bytes), written and read in the
 * same order under the Marshallable contract.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Acknowledges the callee's accepting answer (forwarded under uri 7368): the uri acked (reqUri, 6600), channel sid, who acks and the callee's call id (dSrcId).
 */
public class CallAcceptRequest implements Marshallable {
    public int reqUri;
    public int sid;
    public int uid;
    public int dSrcId;

    @Override
    public int size() {
        return 4 + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(reqUri);
        out.putInt(sid);
        out.putInt(uid);
        out.putInt(dSrcId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            reqUri = in.getInt();
            sid = in.getInt();
            uid = in.getInt();
            dSrcId = in.getInt();
        } catch (BufferUnderflowException e) {
            // A body under 16 bytes ends the reads early and surfaces as InvalidProtocolData
            // rather than a buffer error.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Prints the ids signed, so a uid above 2^31 - 1 shows as negative here.
        return "CallAcceptRequest{"
                + " reqUri=" + reqUri
                + " sid=" + sid
                + " uid=" + uid
                + " dSrcId=" + dSrcId + "}";
    }
}
