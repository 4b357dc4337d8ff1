package sg.bigo.sdk.network.proto.linkd;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;

/**
 * Tells linkd that this client pauses its UDP channel while in the background (uri 5399); it
 * carries no field.
 */
public final class UdpPauseReq implements Marshallable {

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
    }
}
