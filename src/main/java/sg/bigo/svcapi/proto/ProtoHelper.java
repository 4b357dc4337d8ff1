/*
 * Each method forwards its arguments unchanged to the ProtoEncoder method for the same wire form,
 * so the packets and fields it produces are identical to ProtoEncoder's own. The two protoToBuffer
 * names are the same call.
 */
package sg.bigo.svcapi.proto;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;

/**
 * Short names for the codec of {@link ProtoEncoder}, as the push and group parts call it.
 */
public final class ProtoHelper {
    private ProtoHelper() {
    }

    /**
     * Returns the flipped packet with its header. The body may be null, which gives an empty body.
     */
    public static ByteBuffer protoToBuffer(int uri, Marshallable body) {
        return ProtoEncoder.encode(uri, body);
    }

    public static ByteBuffer protoToByteBuffer(int uri, Marshallable body) {
        return ProtoEncoder.encode(uri, body);
    }

    public static void skipHeader(ByteBuffer packet) {
        ProtoEncoder.skipHeader(packet);
    }

    public static int calcStringSize(String s) {
        return ProtoEncoder.calcMarshallSize(s);
    }

    public static ByteBuffer marshallString(ByteBuffer out, String s) {
        return ProtoEncoder.marshall(out, s);
    }

    /**
     * A short read surfaces as BufferUnderflowException, not InvalidProtocolData, so callers wrap
     * it themselves.
     */
    public static String unmarshallString(ByteBuffer in) {
        return ProtoEncoder.unMarshallString(in);
    }

    public static int calcMarshallSize(Collection<?> c) {
        return ProtoEncoder.calcMarshallSize(c);
    }

    public static <T> ByteBuffer marshall(ByteBuffer out, Collection<T> c, Class<T> type) {
        return ProtoEncoder.marshall(out, c, type);
    }

    public static <T> void unMarshall(ByteBuffer in, Collection<T> c, Class<T> type) {
        ProtoEncoder.unMarshall(in, c, type);
    }

    /**
     * Keys and values are read by the classes passed, each key before its value.
     */
    public static <K, V> void unMarshall(ByteBuffer in, Map<K, V> m, Class<K> keyType, Class<V> valueType) {
        ProtoEncoder.unMarshall(in, m, keyType, valueType);
    }
}
