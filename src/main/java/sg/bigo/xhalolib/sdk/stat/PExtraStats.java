/*
 * Encodes an extra-statistics record whose body holds a keyed table of int counters and a keyed
 * table of byte blobs. marshall writes each table as a count followed by its entries, and size
 * computes the same byte count ahead of time, so the two must change in step. Decoding is not
 * supported.
 */
package sg.bigo.xhalolib.sdk.stat;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.Marshallable;

public final class PExtraStats implements Marshallable {
    public static int version = 1;
    HashMap<Short, byte[]> blobs;
    HashMap<Short, Integer> counters;
    short extra1;
    short extra2;
    short flag;
    int reserved = 0;
    int timestamp;
    int seqId;
    int appId;
    int uid;

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.appId);
        bb.putInt(this.uid);
        bb.putInt(this.seqId);
        bb.putShort(this.flag);
        // A null or empty map is written as a count of 0 with no entries. Non-empty maps are
        // written in HashMap iteration order, which is unspecified.
        if (this.counters == null || this.counters.size() <= 0) {
            bb.putInt(0);
        } else {
            bb.putInt(this.counters.size());
            for (Map.Entry<Short, Integer> entry : this.counters.entrySet()) {
                bb.putShort(entry.getKey().shortValue());
                bb.putInt(entry.getValue().intValue());
            }
        }
        bb.putShort(this.extra1);
        if (this.blobs == null || this.blobs.size() <= 0) {
            bb.putInt(0);
        } else {
            bb.putInt(this.blobs.size());
            for (Map.Entry<Short, byte[]> entry : this.blobs.entrySet()) {
                bb.putShort(entry.getKey().shortValue());
                // The blob length prefix is a 16-bit short, so each blob must be at most 32767
                // bytes for the prefix to match the bytes written after it.
                bb.putShort((short) entry.getValue().length);
                bb.put(entry.getValue());
            }
        }
        bb.putShort(this.extra2);
        bb.putInt(this.timestamp);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        int encodeLen;
        int encodeLen2 = 4;

        if (this.counters == null || this.counters.size() <= 0) {
            encodeLen = 4;
        } else {
            encodeLen = 4 + (this.counters.size() * 6);
        }
        if (this.blobs != null && this.blobs.size() > 0) {
            for (byte[] blob : this.blobs.values()) {
                encodeLen2 += blob.length + 4;
            }
        }
        // Fixed fields take 22 bytes: 14 before the counters, extra1 and extra2 at 2 each, and
        // timestamp at 4. Example: two counters and one 10-byte blob give 16 + 18 + 18 + 4 = 56.
        return encodeLen + 18 + encodeLen2 + 4;
    }
}
