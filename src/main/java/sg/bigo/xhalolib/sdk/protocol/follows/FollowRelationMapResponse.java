/*
 * Decodes the response under URI 757277: after the superclass's error header come a uid and a map
 * from 32-bit uids to one-byte relation values. It is receive-only, so size and marshall throw,
 * and toString lists every entry for logging.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.SeqErrorResponse;

public class FollowRelationMapResponse extends SeqErrorResponse {

    public static final int URI = 757277;

    public int uid;
    public Map<Integer, Byte> relationMap = new HashMap<Integer, Byte>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The error header precedes the payload, so it must be consumed first; a short buffer
            // during any of these three reads becomes InvalidProtocolData.
            super.unmarshall(in);
            uid = in.getInt();
            ProtoUtil.unmarshallMap(in, relationMap, Integer.class, Byte.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString()).append(", ");
        builder.append("uid(" + (uid & 0xFFFFFFFFL) + ") ");

        builder.append("relationMap size(" + relationMap.size() + ") ");
        builder.append("relationMap(");
        for (Map.Entry<Integer, Byte> entry : relationMap.entrySet()) {
            // Keys are masked so they print as unsigned uids, while relation bytes print signed,
            // so 0xFF shows as -1.
            builder.append("[").append(entry.getKey() & 0xFFFFFFFFL).append(":").append(entry.getValue()).append("] ");
        }
        builder.append(")");
        return builder.toString();
    }

}
