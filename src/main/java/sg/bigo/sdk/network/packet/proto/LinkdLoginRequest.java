package sg.bigo.sdk.network.packet.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Signs a new linkd connection in with the uid and the cookie lbs handed out (uri 2839);
 * answered by {@link LinkdLoginResponse} (uri 3095).
 */
public final class LinkdLoginRequest implements Marshallable {
    public static final int URI = 2839;

    public int uid;
    public byte[] cookie;

    @Override
    public int size() {
        return 4 + ProtoEncoder.calcMarshallSize(cookie);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        return ProtoEncoder.marshall(out, cookie);
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        uid = in.getInt();
        cookie = ProtoEncoder.unMarshallBytes(in);
    }
}
