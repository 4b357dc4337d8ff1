/*
 * Inbound-only usage report: six ints followed by an integer-to-integer map of account details
 * decoded by ProtoCodec. size2 and marshall2 throw. A truncated buffer becomes
 * InvalidProtocolData, and toString renders the counters as unsigned values along with the map.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class AppUsageInfo implements Marshallable {
    public int appId;
    public int uid;

    public int reserved;
    public int total;
    public int used;

    public int seqId;

    /**
     * Details are decoded into this existing map instance, which starts empty.
     */
    public Map<Integer, Integer> accountDetails = new HashMap<>();

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            // reserved is read even though toString omits it. The read advances the buffer so that
            // total, used and seqId line up with their bytes.
            reserved = in.getInt();
            total = in.getInt();
            used = in.getInt();
            seqId = in.getInt();

            // The map is read last, after the six ints. Its key and value classes tell ProtoCodec
            // to decode both as Integer.
            ProtoCodec.unMarshall(in, accountDetails, Integer.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Entries are listed in HashMap iteration order. An empty map gives accountDetails{}.
        for (Map.Entry<Integer, Integer> entry : accountDetails.entrySet()) {
            sb.append("(" + entry.getKey() + ":" + entry.getValue() + ")");
        }
        // Each counter is masked to unsigned, so a used value of -1 prints as 4294967295.
        return "appId(" + (((long) appId) & 0xffffffffL) + ")"
                + " uid(" + (((long) uid) & 0xffffffffL) + ")"
                + " total(" + (((long) total) & 0xffffffffL) + ")"
                + " used(" + (((long) used) & 0xffffffffL) + ")"
                + " seqId(" + (((long) seqId) & 0xffffffffL) + ")"
                + "accountDetails{" + sb + "}";
    }
}
