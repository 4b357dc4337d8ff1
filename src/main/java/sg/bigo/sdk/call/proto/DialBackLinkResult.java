/*
 * Encodes and decodes the dial-back link outcome as two ints (8 bytes): callId, then linkResult.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * How the server's link of a dial-back call ended, forwarded by the peer (inner uri 1031938).
 */
public class DialBackLinkResult implements Marshallable {
    public int callId;
    public int linkResult;

    @Override
    public int size() {
        return 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(callId);
        out.putInt(linkResult);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            callId = in.getInt();
            linkResult = in.getInt();
        } catch (BufferUnderflowException e) {
            // Fewer than 8 bytes throws InvalidProtocolData. With 4 to 7 bytes, callId is already
            // set when it does.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Both values print unsigned through the 0xFFFFFFFFL mask, so an id of -2 shows as
        // 4294967294.
        return "DialBackLinkResult{"
                + " callId=" + (callId & 0xFFFFFFFFL)
                + " linkResult=" + (linkResult & 0xFFFFFFFFL) + "}";
    }
}
