/*
 * Holds linkd's sleep-ping answer as a single 4-byte int, written and read in the buffer's byte
 * order.
 */
package sg.bigo.sdk.network.proto.linkd;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * linkd's answer to a sleep ping (uri 12055, "PCS_IMSleepPingRes"): result is what linkd recorded.
 */
public final class SleepPingRes implements Marshallable {
    public int result;

    @Override
    public int size() {
        return 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(result);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A body shorter than 4 bytes raises InvalidProtocolData and leaves result unchanged.
        try {
            result = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
