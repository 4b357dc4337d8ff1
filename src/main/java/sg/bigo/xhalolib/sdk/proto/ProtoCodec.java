/*
 * Builds outgoing packets and reads incoming ones on java.nio.ByteBuffer. protoToByteBuffer asks
 * the body for its size, allocates exactly header plus body, writes the header, lets the body
 * marshal itself, then flips the buffer for sending. A reader calls skipHeader or one of its
 * aliases and then the unMarshall methods, which take values in the order they were written.
 * Elements go through putElem, elemSize and getElem, which must stay in step so that computed
 * sizes match the bytes written. Every other public name is an alias delegating to one of the
 * implementations.
 */
package sg.bigo.xhalolib.sdk.proto;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.Map;

/**
 * Wire codec of the packets, little-endian. A string or byte array is a 2-byte length and its
 * bytes (a null one goes out as length 0); a collection is a 4-byte count and its elements; a map
 * is a 4-byte count and key, value pairs. Elements are Integer, Long, Short, Byte, String, byte[]
 * or Marshallable. A whole packet is a 10-byte header (4 length of all, 4 uri, 2 resCode) and the
 * body. The several names of one operation are the forms the packets call.
 */
public class ProtoCodec {
    public static final int HEADER_SIZE = 10;
    /**
     * Written as the resCode of every packet built by protoToByteBuffer.
     */
    public static final short RES_OK = 200;

    /**
     * Not meant to be instantiated; protected so the class can still be extended.
     */
    protected ProtoCodec() {
    }

    // ---- whole packets

    public static ByteBuffer protoToByteBuffer(int uri, Marshallable proto) {
        // The length field counts the header too: a 6-byte body gives size 16, and 16 is the first
        // int written.
        int size = HEADER_SIZE + proto.size2();
        ByteBuffer bb = ByteBuffer.allocate(size);
        // allocate gives a big-endian buffer, so the order must be set before the first put.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(size);
        bb.putInt(uri);
        bb.putShort(RES_OK);
        // size2 must equal the bytes marshall2 writes, because the allocation and the length field
        // are fixed before the body is written; writing more overflows the buffer.
        proto.marshall2(bb);
        // Sets the limit to the bytes written and the position to 0, so the buffer reads from the
        // header.
        bb.flip();
        return bb;
    }

    /**
     * marshall and encode with a uri are aliases of protoToByteBuffer.
     */
    public static ByteBuffer marshall(int uri, Marshallable proto) {
        return protoToByteBuffer(uri, proto);
    }

    public static ByteBuffer encode(int uri, Marshallable proto) {
        return protoToByteBuffer(uri, proto);
    }

    /** Moves past the header; the body starts at offset 10. */
    public static ByteBuffer skipHeader(ByteBuffer bb) {
        // Sets an absolute position, whatever was read before. The byte order is not set here, so
        // later reads use whatever order the buffer already has.
        bb.position(HEADER_SIZE);
        return bb;
    }

    /**
     * readHeader, unwrap and unmarshall only skip the header; nothing in it is checked.
     */
    public static ByteBuffer readHeader(ByteBuffer bb) {
        return skipHeader(bb);
    }

    public static ByteBuffer unwrap(ByteBuffer bb) {
        return skipHeader(bb);
    }

    public static ByteBuffer unmarshall(ByteBuffer bb) {
        return skipHeader(bb);
    }

    /** Called where the flag says the data came with its header, as skipHeader elsewhere. */
    public static ByteBuffer decrypt(ByteBuffer bb) {
        return skipHeader(bb);
    }

    /** The uri of the packet at the buffer's start, whatever its position. */
    public static int peekUri(ByteBuffer bb) {
        // An absolute read at offset 4: the position does not move, and the buffer's own byte
        // order applies.
        return bb.getInt(4);
    }

    public static int readUri(ByteBuffer bb) {
        return peekUri(bb);
    }

    // ---- strings and byte arrays

    public static ByteBuffer marshall(ByteBuffer bb, byte[] data) {
        // Null writes the same length 0 as an empty array, and both read back as null (a string
        // reads back as the empty string).
        if (data == null) {
            bb.putShort((short) 0);
        } else {
            // The length must fit in two bytes, so anything over 65535 bytes is refused before any
            // byte is written.
            if (data.length > 0xFFFF) {
                throw new IllegalArgumentException("too long to marshall: " + data.length);
            }
            bb.putShort((short) data.length);
            bb.put(data);
        }
        return bb;
    }

    public static ByteBuffer marshall(ByteBuffer bb, String s) {
        // Encoded with the platform default charset, as calcMarshallSize(String) does, so size and
        // bytes agree: "abc" takes 5 bytes.
        return marshall(bb, s == null ? null : s.getBytes());
    }

    /**
     * encode, putString, marshallString, writeString and write with a String all delegate to
     * marshall(ByteBuffer, String).
     */
    public static ByteBuffer encode(ByteBuffer bb, String s) {
        return marshall(bb, s);
    }

    public static ByteBuffer putString(ByteBuffer bb, String s) {
        return marshall(bb, s);
    }

    public static ByteBuffer marshallString(ByteBuffer bb, String s) {
        return marshall(bb, s);
    }

    public static ByteBuffer writeString(ByteBuffer bb, String s) {
        return marshall(bb, s);
    }

    public static ByteBuffer write(ByteBuffer bb, String s) {
        return marshall(bb, s);
    }

    /**
     * write, encode, putBytes and marshallBytes with an array delegate to marshall(ByteBuffer,
     * byte[]).
     */
    public static ByteBuffer write(ByteBuffer bb, byte[] data) {
        return marshall(bb, data);
    }

    public static ByteBuffer encode(ByteBuffer bb, byte[] data) {
        return marshall(bb, data);
    }

    public static ByteBuffer putBytes(ByteBuffer bb, byte[] data) {
        return marshall(bb, data);
    }

    public static ByteBuffer marshallBytes(ByteBuffer bb, byte[] data) {
        return marshall(bb, data);
    }

    /** A zero length gives null; a negative one is refused. */
    public static byte[] unMarshallByteArray(ByteBuffer bb) throws InvalidProtocolData {
        short len = bb.getShort();
        // InvalidProtocolData(1) is the error used for every bad length or count in this class.
        if (len < 0) {
            throw new InvalidProtocolData(1);
        }
        if (len == 0) {
            return null;
        }
        byte[] data = new byte[len];
        // Throws BufferUnderflowException when fewer than len bytes remain.
        bb.get(data);
        return data;
    }

    /**
     * readBytes and unMarshallBytes are aliases of unMarshallByteArray.
     */
    public static byte[] readBytes(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallByteArray(bb);
    }

    public static byte[] unMarshallBytes(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallByteArray(bb);
    }

    /** A zero length gives the empty string. */
    public static String unMarshallShortString(ByteBuffer bb) throws InvalidProtocolData {
        byte[] data = unMarshallByteArray(bb);
        // Decoded with the platform default charset, matching the writer.
        return data == null ? "" : new String(data);
    }

    /**
     * unMarshallString, unmarshallString, readString and getString all delegate to
     * unMarshallShortString.
     */
    public static String unMarshallString(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallShortString(bb);
    }

    public static String unmarshallString(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallShortString(bb);
    }

    public static String readString(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallShortString(bb);
    }

    public static String getString(ByteBuffer bb) throws InvalidProtocolData {
        return unMarshallShortString(bb);
    }

    /** Cuts s to at most max characters before it is sent. */
    public static String truncate(String s, int max) {
        // Counts chars, not encoded bytes: truncate("hello", 3) gives "hel". Null and short
        // strings come back unchanged, and a negative max makes substring throw.
        return s != null && s.length() > max ? s.substring(0, max) : s;
    }

    /**
     * limitLength and limitString are aliases of truncate.
     */
    public static String limitLength(String s, int max) {
        return truncate(s, max);
    }

    public static String limitString(String s, int max) {
        return truncate(s, max);
    }

    // ---- elements

    private static void putElem(ByteBuffer bb, Object e) {
        // Checked by runtime type in this order; a null element matches none of the cases and ends
        // in the IllegalStateException.
        if (e instanceof Integer) {
            bb.putInt((Integer) e);
        } else if (e instanceof Long) {
            bb.putLong((Long) e);
        } else if (e instanceof Short) {
            bb.putShort((Short) e);
        } else if (e instanceof Byte) {
            bb.put((Byte) e);
        } else if (e instanceof String) {
            marshall(bb, (String) e);
        } else if (e instanceof byte[]) {
            marshall(bb, (byte[]) e);
        } else if (e instanceof Marshallable) {
            ((Marshallable) e).marshall2(bb);
        } else {
            throw new IllegalStateException("cannot marshall " + e);
        }
    }

    private static int elemSize(Object e) {
        // Mirrors putElem case for case; a type added to one must be added to the other, or sizes
        // and bytes disagree.
        if (e instanceof Integer) {
            return 4;
        } else if (e instanceof Long) {
            return 8;
        } else if (e instanceof Short) {
            return 2;
        } else if (e instanceof Byte) {
            return 1;
        } else if (e instanceof String) {
            return calcMarshallSize((String) e);
        } else if (e instanceof byte[]) {
            return calcMarshallSize((byte[]) e);
        } else if (e instanceof Marshallable) {
            return ((Marshallable) e).size2();
        }
        // Reached for null or any unsupported type, as in putElem.
        throw new IllegalStateException("cannot size " + e);
    }

    @SuppressWarnings("unchecked")
    private static <T> T getElem(ByteBuffer bb, Class<T> clz) throws InvalidProtocolData {
        // Boxed types are matched by exact class, so a primitive class such as int.class falls
        // through to the reflective branch.
        if (clz == Integer.class) {
            return (T) Integer.valueOf(bb.getInt());
        } else if (clz == Long.class) {
            return (T) Long.valueOf(bb.getLong());
        } else if (clz == Short.class) {
            return (T) Short.valueOf(bb.getShort());
        } else if (clz == Byte.class) {
            return (T) Byte.valueOf(bb.get());
        } else if (clz == String.class) {
            return (T) unMarshallShortString(bb);
        } else if (clz == byte[].class) {
            return (T) unMarshallByteArray(bb);
        }
        try {
            // Any other class needs a no-argument constructor, and private ones work because
            // setAccessible is called. The class must also be Marshallable; otherwise an
            // IllegalStateException wraps the cause.
            java.lang.reflect.Constructor<T> ctor = clz.getDeclaredConstructor();
            ctor.setAccessible(true);
            T t = ctor.newInstance();
            ((Marshallable) t).unmarshall(bb);
            return t;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("cannot unmarshall " + clz, e);
        }
    }

    // ---- collections

    public static ByteBuffer marshall(ByteBuffer bb, Collection<?> data, Class<?> elemClass) {
        // A null collection writes count 0, so it reads back as no elements.
        if (data == null) {
            bb.putInt(0);
        } else {
            bb.putInt(data.size());
            // Each element is written by its own runtime type: [1, 2] as Integers takes 4 + 4 + 4
            // = 12 bytes.
            for (Object e : data) {
                putElem(bb, e);
            }
        }
        return bb;
    }

    /**
     * encode and the other Collection writers below delegate to marshall(ByteBuffer, Collection,
     * Class).
     */
    public static ByteBuffer encode(ByteBuffer bb, Collection<?> data, Class<?> elemClass) {
        return marshall(bb, data, elemClass);
    }

    public static ByteBuffer marshallList(ByteBuffer bb, Collection<?> data, Class<?> elemClass) {
        return marshall(bb, data, elemClass);
    }

    public static ByteBuffer writeList(ByteBuffer bb, Collection<?> data, Class<?> elemClass) {
        return marshall(bb, data, elemClass);
    }

    public static ByteBuffer putList(ByteBuffer bb, Collection<?> data, Class<?> elemClass) {
        return marshall(bb, data, elemClass);
    }

    public static ByteBuffer marshallCollection(ByteBuffer bb, Collection<?> data, Class<?> elemClass) {
        return marshall(bb, data, elemClass);
    }

    public static ByteBuffer putCollection(ByteBuffer bb, Collection<?> data, Class<?> elemClass) {
        return marshall(bb, data, elemClass);
    }

    public static ByteBuffer writeCollection(ByteBuffer bb, Collection<?> data, Class<?> elemClass) {
        return marshall(bb, data, elemClass);
    }

    /** Adds the elements read to data. */
    public static <T> void unMarshall(ByteBuffer bb, Collection<T> data, Class<? extends T> elemClass) throws InvalidProtocolData {
        // The count is a signed int; elements are appended to whatever data already holds, without
        // clearing it.
        int n = bb.getInt();
        if (n < 0) {
            throw new InvalidProtocolData(1);
        }
        for (int i = 0; i < n; i++) {
            data.add(getElem(bb, elemClass));
        }
    }

    /**
     * Every Collection reader below delegates to unMarshall(ByteBuffer, Collection, Class).
     */
    public static <T> void unmarshall(ByteBuffer bb, Collection<T> data, Class<? extends T> elemClass) throws InvalidProtocolData {
        unMarshall(bb, data, elemClass);
    }

    public static <T> void unmarshallList(ByteBuffer bb, Collection<T> data, Class<? extends T> elemClass) throws InvalidProtocolData {
        unMarshall(bb, data, elemClass);
    }

    public static <T> void unMarshallList(ByteBuffer bb, Collection<T> data, Class<? extends T> elemClass) throws InvalidProtocolData {
        unMarshall(bb, data, elemClass);
    }

    public static <T> void readList(ByteBuffer bb, Collection<T> data, Class<? extends T> elemClass) throws InvalidProtocolData {
        unMarshall(bb, data, elemClass);
    }

    public static <T> void getList(ByteBuffer bb, Collection<T> data, Class<? extends T> elemClass) throws InvalidProtocolData {
        unMarshall(bb, data, elemClass);
    }

    public static <T> void unmarshallCollection(ByteBuffer bb, Collection<T> data, Class<? extends T> elemClass) throws InvalidProtocolData {
        unMarshall(bb, data, elemClass);
    }

    public static <T> void unMarshallCollection(ByteBuffer bb, Collection<T> data, Class<? extends T> elemClass) throws InvalidProtocolData {
        unMarshall(bb, data, elemClass);
    }

    public static <T> void getCollection(ByteBuffer bb, Collection<T> data, Class<? extends T> elemClass) throws InvalidProtocolData {
        unMarshall(bb, data, elemClass);
    }

    public static <T> void readCollection(ByteBuffer bb, Collection<T> data, Class<? extends T> elemClass) throws InvalidProtocolData {
        unMarshall(bb, data, elemClass);
    }

    // ---- maps

    public static ByteBuffer marshall(ByteBuffer bb, Map<?, ?> data, Class<?> valueClass) {
        // A null map writes count 0.
        if (data == null) {
            bb.putInt(0);
        } else {
            bb.putInt(data.size());
            // Each entry is its key then its value, in the map's iteration order: {1L: "ab"} takes
            // 4 + 8 + 4 = 16 bytes.
            for (Map.Entry<?, ?> e : data.entrySet()) {
                putElem(bb, e.getKey());
                putElem(bb, e.getValue());
            }
        }
        return bb;
    }

    /**
     * encode, marshallMap, putMap and writeMap delegate to marshall(ByteBuffer, Map, Class).
     */
    public static ByteBuffer encode(ByteBuffer bb, Map<?, ?> data, Class<?> valueClass) {
        return marshall(bb, data, valueClass);
    }

    public static ByteBuffer marshallMap(ByteBuffer bb, Map<?, ?> data, Class<?> valueClass) {
        return marshall(bb, data, valueClass);
    }

    public static ByteBuffer putMap(ByteBuffer bb, Map<?, ?> data, Class<?> valueClass) {
        return marshall(bb, data, valueClass);
    }

    public static ByteBuffer writeMap(ByteBuffer bb, Map<?, ?> data, Class<?> valueClass) {
        return marshall(bb, data, valueClass);
    }

    /** Puts the pairs read into data. */
    public static <K, V> void unMarshall(ByteBuffer bb, Map<K, V> data, Class<? extends K> keyClass, Class<? extends V> valueClass) throws InvalidProtocolData {
        int n = bb.getInt();
        if (n < 0) {
            throw new InvalidProtocolData(1);
        }
        for (int i = 0; i < n; i++) {
            // The key is read before the value, matching the writer; a repeated key keeps the last
            // value read.
            K k = getElem(bb, keyClass);
            data.put(k, getElem(bb, valueClass));
        }
    }

    /**
     * The map readers below delegate to unMarshall(ByteBuffer, Map, Class, Class).
     */
    public static <K, V> void unmarshall(ByteBuffer bb, Map<K, V> data, Class<? extends K> keyClass, Class<? extends V> valueClass) throws InvalidProtocolData {
        unMarshall(bb, data, keyClass, valueClass);
    }

    public static <K, V> void unmarshallMap(ByteBuffer bb, Map<K, V> data, Class<? extends K> keyClass, Class<? extends V> valueClass) throws InvalidProtocolData {
        unMarshall(bb, data, keyClass, valueClass);
    }

    public static <K, V> void unMarshallMap(ByteBuffer bb, Map<K, V> data, Class<? extends K> keyClass, Class<? extends V> valueClass) throws InvalidProtocolData {
        unMarshall(bb, data, keyClass, valueClass);
    }

    public static <K, V> void readMap(ByteBuffer bb, Map<K, V> data, Class<? extends K> keyClass, Class<? extends V> valueClass) throws InvalidProtocolData {
        unMarshall(bb, data, keyClass, valueClass);
    }

    public static <K, V> void getMap(ByteBuffer bb, Map<K, V> data, Class<? extends K> keyClass, Class<? extends V> valueClass) throws InvalidProtocolData {
        unMarshall(bb, data, keyClass, valueClass);
    }

    // ---- sizes

    public static int calcMarshallSize(byte[] data) {
        // The 2-byte length is counted even for null: null gives 2, and a 3-byte array gives 5.
        return 2 + (data == null ? 0 : data.length);
    }

    public static int calcMarshallSize(String s) {
        // Counts the encoded bytes, not the chars, so a string with multibyte characters counts
        // more than its length.
        return 2 + (s == null ? 0 : s.getBytes().length);
    }

    public static int calcMarshallSize(Collection<?> data) {
        // Four bytes for the count, even for an empty or null collection, plus each element's size
        // from elemSize.
        int size = 4;
        if (data != null) {
            for (Object e : data) {
                size += elemSize(e);
            }
        }
        return size;
    }

    public static int calcMarshallSize(Map<?, ?> data) {
        // Four bytes for the count, plus the key and value sizes of every entry.
        int size = 4;
        if (data != null) {
            for (Map.Entry<?, ?> e : data.entrySet()) {
                size += elemSize(e.getKey()) + elemSize(e.getValue());
            }
        }
        return size;
    }

    /**
     * From here on, each method is an alias of one calcMarshallSize overload.
     */
    public static int sizeOf(byte[] data) {
        return calcMarshallSize(data);
    }

    public static int sizeOf(String s) {
        return calcMarshallSize(s);
    }

    public static int sizeOf(Collection<?> data) {
        return calcMarshallSize(data);
    }

    public static int sizeOf(Map<?, ?> data) {
        return calcMarshallSize(data);
    }

    public static int bytesSize(byte[] data) {
        return calcMarshallSize(data);
    }

    public static int stringSize(String s) {
        return calcMarshallSize(s);
    }

    public static int calcStringSize(String s) {
        return calcMarshallSize(s);
    }

    public static int sizeOfString(String s) {
        return calcMarshallSize(s);
    }

    public static int calcListSize(Collection<?> data) {
        return calcMarshallSize(data);
    }

    public static int listSize(Collection<?> data) {
        return calcMarshallSize(data);
    }

    public static int sizeOfList(Collection<?> data) {
        return calcMarshallSize(data);
    }

    public static int collectionSize(Collection<?> data) {
        return calcMarshallSize(data);
    }

    public static int calcCollectionSize(Collection<?> data) {
        return calcMarshallSize(data);
    }

    public static int mapSize(Map<?, ?> data) {
        return calcMarshallSize(data);
    }

    public static int calcMapSize(Map<?, ?> data) {
        return calcMarshallSize(data);
    }

    public static int sizeOfMap(Map<?, ?> data) {
        return calcMarshallSize(data);
    }
}
