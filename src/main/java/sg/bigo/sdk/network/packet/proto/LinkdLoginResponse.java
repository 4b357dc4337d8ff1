/*
 * Encodes and decodes linkd's login answer as a 4-byte resCode followed by the cookie bytes;
 * LinkdConnection reads it after skipping the packet header.
 */
package sg.bigo.sdk.network.packet.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * linkd's answer to {@link LinkdLoginRequest}: resCode 200 signs the connection in; a non-empty
 * cookie replaces the session's one.
 */
public final class LinkdLoginResponse implements Marshallable {
    public static final int URI = 3095;

    public int resCode;
    public byte[] cookie;

    @Override
    public int size() {
        return 4 + ProtoEncoder.calcMarshallSize(cookie);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        return ProtoEncoder.marshall(out, cookie);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A body too short for either field surfaces as InvalidProtocolData, which LinkdConnection
        // reports as login failure 12.
        try {
            resCode = in.getInt();
            cookie = ProtoEncoder.unMarshallBytes(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
