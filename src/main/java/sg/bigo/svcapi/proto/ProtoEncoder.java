/*
 * Three private element helpers do the work. sizeOfElement and marshallElement pick the wire form
 * from each value's runtime class, unmarshallElement picks it from the Class it is given, and the
 * collection and map routines build on them. Callers size a buffer with the calcMarshallSize
 * family and then write with marshall, so the two families must agree byte for byte. Most of the
 * other public names forward unchanged. A short read surfaces as BufferUnderflowException; only
 * readList, getCollection, readMap and getMap turn it into InvalidProtocolData.
 */
package sg.bigo.svcapi.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * The wire codec of the protocol structures. A packet is a 10-byte little-endian header
 * (int total length, int uri, short result code 200) followed by the marshalled body.
 * Strings and byte arrays are a short length then the bytes; collections an int count then
 * the elements; maps an int count then key and value pairs. A read past the end raises
 * BufferUnderflowException, which the structures turn into {@link InvalidProtocolData}.
 */
public final class ProtoEncoder {
    /**
     * 4 bytes of length, 4 of uri and 2 of result code.
     */
    public static final int HEADER_SIZE = 10;
    public static final short RES_OK = 200;

    private ProtoEncoder() {
    }

    public static ByteBuffer encode(int uri, Marshallable body) {
        // The length written counts the header too, so a 6-byte body gives 16. body.size() must
        // cover every byte marshall writes, or the fixed buffer throws BufferOverflowException.
        int size = HEADER_SIZE + (body == null ? 0 : body.size());
        ByteBuffer out = ByteBuffer.allocate(size);
        // Set before any write; body.marshall writes into the same buffer, so the body inherits
        // little-endian order.
        out.order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(size);
        out.putInt(uri);
        out.putShort(RES_OK);
        if (body != null) {
            // The buffer the body returns is the one that is flipped and handed back.
            out = body.marshall(out);
        }
        // Flipping sets the limit to the bytes written and the position to 0, so the packet reads
        // from its start.
        out.flip();
        return out;
    }

    public static int peekUri(ByteBuffer packet) {
        packet.order(ByteOrder.LITTLE_ENDIAN);
        // An absolute read at offset 4 from the current position, so the position does not move;
        // the packet's byte order is switched to little-endian as a side effect.
        return packet.getInt(packet.position() + 4);
    }

    public static void skipHeader(ByteBuffer packet) {
        // The header bytes are not checked. The position must sit at the packet start, and
        // ByteBuffer.position throws IllegalArgumentException when fewer than 10 bytes are left.
        packet.position(packet.position() + HEADER_SIZE);
    }

    public static void unwrapHeader(ByteBuffer packet) {
        skipHeader(packet);
    }

    // ---- strings and byte arrays

    public static int calcMarshallSize(String s) {
        // Counts UTF-8 bytes, not chars: "héllo" has 5 chars but 6 bytes, giving 8. A null string
        // counts as an empty one, 2 bytes.
        return 2 + (s == null ? 0 : s.getBytes(StandardCharsets.UTF_8).length);
    }

    public static int calcMarshallSize(byte[] b) {
        return 2 + (b == null ? 0 : b.length);
    }

    public static int stringSize(String s) {
        return calcMarshallSize(s);
    }

    public static int sizeOf(String s) {
        return calcMarshallSize(s);
    }

    public static int sizeOfString(String s) {
        return calcMarshallSize(s);
    }

    public static int calcStringSize(String s) {
        return calcMarshallSize(s);
    }

    public static ByteBuffer marshall(ByteBuffer out, String s) {
        // A null string is written with length 0 and so reads back as "", not null.
        return marshall(out, s == null ? null : s.getBytes(StandardCharsets.UTF_8));
    }

    public static ByteBuffer marshall(ByteBuffer out, byte[] b) {
        if (b == null) {
            out.putShort((short) 0);
        } else {
            // The length field is an unsigned 16-bit value, so the limit is 65535. A longer array
            // is rejected before anything is written.
            if (b.length > 0xFFFF) {
                throw new IllegalArgumentException("too long to marshall: " + b.length);
            }
            // The cast keeps the low 16 bits, so lengths 32768..65535 go out as negative shorts
            // and come back intact through the & 0xffff in unMarshallBytes.
            out.putShort((short) b.length);
            out.put(b);
        }
        return out;
    }

    public static ByteBuffer marshallString(ByteBuffer out, String s) {
        return marshall(out, s);
    }

    public static ByteBuffer putString(ByteBuffer out, String s) {
        return marshall(out, s);
    }

    public static ByteBuffer writeString(ByteBuffer out, String s) {
        return marshall(out, s);
    }

    public static ByteBuffer write(ByteBuffer out, String s) {
        return marshall(out, s);
    }

    public static byte[] unMarshallBytes(ByteBuffer in) {
        // Reading unsigned turns the bytes FF FF into 65535 rather than -1.
        int len = in.getShort() & 0xffff;
        // The check comes before the allocation, so a length beyond the buffer allocates nothing
        // and fails like any other short read.
        if (len > in.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] b = new byte[len];
        in.get(b);
        return b;
    }

    public static String unMarshallString(ByteBuffer in) {
        // Malformed UTF-8 sequences decode to the replacement character rather than failing.
        return new String(unMarshallBytes(in), StandardCharsets.UTF_8);
    }

    public static String unmarshallString(ByteBuffer in) {
        return unMarshallString(in);
    }

    public static String readString(ByteBuffer in) {
        return unMarshallString(in);
    }

    public static String getString(ByteBuffer in) {
        return unMarshallString(in);
    }

    // ---- collections

    public static int calcMarshallSize(Collection<?> c) {
        // 4 bytes for the count plus each element's own size. For example, two Integers give 4 + 4
        // + 4 = 12. A null collection gives 4, which matches the 0 count that marshall writes.
        int size = 4;
        if (c != null) {
            for (Object e : c) {
                // A null element or an unsupported type throws IllegalStateException, since no
                // instanceof test matches it.
                size += sizeOfElement(e);
            }
        }
        return size;
    }

    public static int calcListSize(Collection<?> c) {
        return calcMarshallSize(c);
    }

    public static int listSize(Collection<?> c) {
        return calcMarshallSize(c);
    }

    public static int sizeOfList(Collection<?> c) {
        return calcMarshallSize(c);
    }

    public static int collectionSize(Collection<?> c) {
        return calcMarshallSize(c);
    }

    public static int sizeOf(Collection<?> c) {
        return calcMarshallSize(c);
    }

    /**
     * type is not used when writing; each element's form comes from its runtime class.
     */
    public static <T> ByteBuffer marshall(ByteBuffer out, Collection<T> c, Class<T> type) {
        if (c == null) {
            out.putInt(0);
            return out;
        }
        out.putInt(c.size());
        for (T e : c) {
            out = marshallElement(out, e);
        }
        return out;
    }

    public static <T> ByteBuffer writeList(ByteBuffer out, Collection<T> c, Class<T> type) {
        return marshall(out, c, type);
    }

    public static <T> ByteBuffer putList(ByteBuffer out, Collection<T> c, Class<T> type) {
        return marshall(out, c, type);
    }

    public static <T> ByteBuffer putCollection(ByteBuffer out, Collection<T> c, Class<T> type) {
        return marshall(out, c, type);
    }

    public static <T> ByteBuffer write(ByteBuffer out, Collection<T> c, Class<T> type) {
        return marshall(out, c, type);
    }

    public static <T> void unMarshall(ByteBuffer in, Collection<T> c, Class<T> type) {
        // The count is not bounded. A negative count reads nothing, and a huge one runs until the
        // buffer underflows. Elements are appended to what c already holds.
        int n = in.getInt();
        for (int i = 0; i < n; i++) {
            c.add(unmarshallElement(in, type));
        }
    }

    public static <T> void unmarshall(ByteBuffer in, Collection<T> c, Class<T> type) {
        unMarshall(in, c, type);
    }

    /**
     * Same read as unMarshall, but a short buffer becomes the checked InvalidProtocolData.
     */
    public static <T> void readList(ByteBuffer in, Collection<T> c, Class<T> type) throws InvalidProtocolData {
        try {
            unMarshall(in, c, type);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public static <T> void getCollection(ByteBuffer in, Collection<T> c, Class<T> type) throws InvalidProtocolData {
        try {
            unMarshall(in, c, type);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    // ---- maps

    public static int calcMarshallSize(Map<?, ?> m) {
        // 4 bytes for the count plus every key and value. For example, {Integer → "ab"} gives 4 +
        // 4 + 4 = 12.
        int size = 4;
        if (m != null) {
            for (Map.Entry<?, ?> e : m.entrySet()) {
                size += sizeOfElement(e.getKey()) + sizeOfElement(e.getValue());
            }
        }
        return size;
    }

    public static int mapSize(Map<?, ?> m) {
        return calcMarshallSize(m);
    }

    public static int sizeOf(Map<?, ?> m) {
        return calcMarshallSize(m);
    }

    /**
     * valueType is not used. Keys and values go out by runtime class, in the map's iteration
     * order, key before value.
     */
    public static <K, V> ByteBuffer marshall(ByteBuffer out, Map<K, V> m, Class<V> valueType) {
        if (m == null) {
            out.putInt(0);
            return out;
        }
        out.putInt(m.size());
        for (Map.Entry<K, V> e : m.entrySet()) {
            out = marshallElement(out, e.getKey());
            out = marshallElement(out, e.getValue());
        }
        return out;
    }

    public static <K, V> ByteBuffer writeMap(ByteBuffer out, Map<K, V> m, Class<V> valueType) {
        return marshall(out, m, valueType);
    }

    public static <K, V> ByteBuffer putMap(ByteBuffer out, Map<K, V> m, Class<V> valueType) {
        return marshall(out, m, valueType);
    }

    public static <K, V> ByteBuffer write(ByteBuffer out, Map<K, V> m, Class<V> valueType) {
        return marshall(out, m, valueType);
    }

    public static <K, V> void unMarshall(ByteBuffer in, Map<K, V> m, Class<K> keyType, Class<V> valueType) {
        int n = in.getInt();
        for (int i = 0; i < n; i++) {
            // The key is read before its value. If a key repeats on the wire, the later entry
            // overwrites the earlier one, so m can end up with fewer entries than the count.
            K k = unmarshallElement(in, keyType);
            m.put(k, unmarshallElement(in, valueType));
        }
    }

    public static <K, V> void unmarshall(ByteBuffer in, Map<K, V> m, Class<K> keyType, Class<V> valueType) {
        unMarshall(in, m, keyType, valueType);
    }

    public static <K, V> void unmarshallMap(ByteBuffer in, Map<K, V> m, Class<K> keyType, Class<V> valueType) {
        unMarshall(in, m, keyType, valueType);
    }

    public static <K, V> void readMap(ByteBuffer in, Map<K, V> m, Class<K> keyType, Class<V> valueType)
            throws InvalidProtocolData {
        try {
            unMarshall(in, m, keyType, valueType);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public static <K, V> void getMap(ByteBuffer in, Map<K, V> m, Class<K> keyType, Class<V> valueType)
            throws InvalidProtocolData {
        try {
            unMarshall(in, m, keyType, valueType);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    // ---- elements

    private static int sizeOfElement(Object e) {
        // These byte counts must match what marshallElement writes for each type.
        if (e instanceof Integer || e instanceof Float) {
            return 4;
        } else if (e instanceof Short) {
            return 2;
        } else if (e instanceof Long || e instanceof Double) {
            return 8;
        } else if (e instanceof Byte || e instanceof Boolean) {
            return 1;
        } else if (e instanceof String) {
            return calcMarshallSize((String) e);
        } else if (e instanceof byte[]) {
            return calcMarshallSize((byte[]) e);
        } else if (e instanceof Marshallable) {
            return ((Marshallable) e).size();
        }
        throw new IllegalStateException("cannot marshall " + e);
    }

    private static ByteBuffer marshallElement(ByteBuffer out, Object e) {
        if (e instanceof Integer) {
            out.putInt((Integer) e);
        } else if (e instanceof Short) {
            out.putShort((Short) e);
        } else if (e instanceof Long) {
            out.putLong((Long) e);
        } else if (e instanceof Byte) {
            out.put((Byte) e);
        } else if (e instanceof Boolean) {
            // A Boolean goes out as one byte, 1 or 0. On reading, any nonzero byte counts as true.
            out.put((byte) ((Boolean) e ? 1 : 0));
        } else if (e instanceof Float) {
            out.putFloat((Float) e);
        } else if (e instanceof Double) {
            out.putDouble((Double) e);
        } else if (e instanceof String) {
            out = marshall(out, (String) e);
        } else if (e instanceof byte[]) {
            out = marshall(out, (byte[]) e);
        } else if (e instanceof Marshallable) {
            // A nested structure writes itself, so its own size() must match what it writes.
            out = ((Marshallable) e).marshall(out);
        } else {
            throw new IllegalStateException("cannot marshall " + e);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T> T unmarshallElement(ByteBuffer in, Class<T> type) {
        Object v;
        // The type is compared by identity with the boxed classes, so a primitive class such as
        // int.class falls through to the exception at the end.
        if (type == Integer.class) {
            v = in.getInt();
        } else if (type == Short.class) {
            v = in.getShort();
        } else if (type == Long.class) {
            v = in.getLong();
        } else if (type == Byte.class) {
            v = in.get();
        } else if (type == Boolean.class) {
            v = in.get() != 0;
        } else if (type == Float.class) {
            v = in.getFloat();
        } else if (type == Double.class) {
            v = in.getDouble();
        } else if (type == String.class) {
            v = unMarshallString(in);
        } else if (type == byte[].class) {
            v = unMarshallBytes(in);
        } else if (Marshallable.class.isAssignableFrom(type)) {
            Marshallable m;
            try {
                // The element class needs a no-argument constructor that can be called from here;
                // otherwise the read fails with IllegalStateException.
                m = (Marshallable) type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
            try {
                m.unmarshall(in);
            } catch (InvalidProtocolData e) {
                // an element that cannot be read ends the list like a short buffer does
                BufferUnderflowException short_ = new BufferUnderflowException();
                // The original InvalidProtocolData stays reachable as the cause, even after
                // readList wraps the exception again.
                short_.initCause(e);
                throw short_;
            }
            v = m;
        } else {
            throw new IllegalStateException("cannot unmarshall " + type.getName());
        }
        // Each branch produced the type it tested for, so the cast matches.
        return (T) v;
    }
}
