/*
 * Carries linkd's logout answer as one 4-byte resCode, its only field, so size is always 4.
 */
package sg.bigo.sdk.network.packet.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * linkd's answer to {@link LogoutRequest}: resCode 1 means signed out.
 */
public final class LogoutResponse implements Marshallable {
    public int resCode;

    @Override
    public int size() {
        return 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A body shorter than 4 bytes raises InvalidProtocolData instead of a buffer underflow.
        try {
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
