package sg.bigo.xhalolib.sdk.proto;

import java.nio.ByteBuffer;

/**
 * The codec under the name some packets call it by, with the forms only they use.
 */
public final class ProtoUtil extends ProtoCodec {
    private ProtoUtil() {
    }

    public static ByteBuffer pack(int uri, Marshallable proto) {
        return protoToByteBuffer(uri, proto);
    }

    public static ByteBuffer toByteBuffer(int uri, Marshallable proto) {
        return protoToByteBuffer(uri, proto);
    }

    public static ByteBuffer stripHeader(ByteBuffer bb) {
        return skipHeader(bb);
    }

    /** Returns the header's last short (its channel) and moves past the header. */
    public static short readChannel(ByteBuffer bb) {
        short channel = bb.getShort(8);
        skipHeader(bb);
        return channel;
    }
}
