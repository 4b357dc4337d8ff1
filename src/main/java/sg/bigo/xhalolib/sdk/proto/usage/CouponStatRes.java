/*
 * Decodes a coupon-statistics response: three ints, a map of Long keys to Integer counts, four
 * totals, and seqId last. The map is filled in place into the instance the constructor creates, so
 * sizeMap must not be null when unmarshall runs. Encoding is not supported.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class CouponStatRes implements Marshallable
{
    public int appId;
    public int uid;
    public int extra;
    public int seqId;
    public HashMap<Long, Integer> sizeMap;
    public int total;
    public int used;
    public int remain;
    public int forever;

    public CouponStatRes() {
        // Created here because unmarshall hands this map to ProtoCodec.unmarshallMap to fill; it
        // never assigns a new one.
        this.sizeMap = new HashMap<Long, Integer>();
    }

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(final ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(final ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.extra = byteBuffer.getInt();
            // The map sits between extra and total, so every later int is found only after the
            // whole map has been read.
            ProtoCodec.unmarshallMap(byteBuffer, this.sizeMap, Long.class, Integer.class);
            this.total = byteBuffer.getInt();
            this.used = byteBuffer.getInt();
            this.remain = byteBuffer.getInt();
            this.forever = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
        }
        catch (BufferUnderflowException ex) {
            // Fields read before the underflow keep their new values.
            throw new InvalidProtocolData(ex);
        }
    }

    @Override
    public final String toString() {
        // The summary counts print unsigned. Each map entry then follows as key(value) in HashMap
        // iteration order, which is not defined.
        String str = "appId(" + (0xFFFFFFFFL & this.appId) + ") " + "size(" + this.sizeMap.size() + ") " + "total(" + (0xFFFFFFFFL & this.total) + ") " + "used(" + (0xFFFFFFFFL & this.used) + ") " + "remain(" + (0xFFFFFFFFL & this.remain) + ") " + "forever(" + (0xFFFFFFFFL & this.forever) + ") " + "seqId(" + (0xFFFFFFFFL & this.seqId) + ")";
        for (final Long key : this.sizeMap.keySet()) {
            // Values are masked too, so a count of -1 prints as 4294967295.
            str = str + " " + key + "(" + (0xFFFFFFFFL & this.sizeMap.get(key).intValue()) + ")";
        }
        return str;
    }
}
