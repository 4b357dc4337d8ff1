package sg.bigo.sdk.network.packet.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;

/**
 * Signs the uid out of linkd (uri 4887); answered by {@link LogoutResponse} (uri 5143).
 */
public final class LogoutRequest implements Marshallable {
    public int uid;

    @Override
    public int size() {
        return 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        uid = in.getInt();
    }
}
