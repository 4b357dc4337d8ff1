package sg.bigo.xhalolib.sdk.protocol.base;

import java.nio.ByteBuffer;

/**
 * A reply or push decoded from the service; matched to its request by seq. It is only read, so
 * a reply that writes no size2/marshall2 of its own throws on them, as the decode-only packets do.
 */
public abstract class BaseResponse extends BaseRequest {
    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }
}
