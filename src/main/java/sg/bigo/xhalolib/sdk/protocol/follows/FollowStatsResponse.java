/*
 * Decodes the follow statistics response under URI 756765. After the superclass's error header,
 * five 32-bit ints in fixed order give the uid, the bilateral, follow and fans counts, and a
 * relation value. Only unmarshall and toString work; size and marshall throw.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.SeqErrorResponse;

public class FollowStatsResponse extends SeqErrorResponse {

    public static final int URI = 756765;

    public int uid;
    public int bilateralCount;
    public int followCount;
    public int fansCount;
    public int relation;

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
            // The payload carries no field tags, so reordering these reads would shift every later
            // field; a buffer shorter than the header plus 20 bytes ends in InvalidProtocolData.
            super.unmarshall(in);
            uid = in.getInt();
            bilateralCount = in.getInt();
            followCount = in.getInt();
            fansCount = in.getInt();
            relation = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString()).append(", ");
        // Only uid is masked to unsigned; the counts and relation print as signed ints.
        builder.append("uid(" + (uid & 0xFFFFFFFFL) + ") ");
        builder.append("bilateralCount(" + bilateralCount + ") ");
        builder.append("followCount(" + followCount + ") ");
        builder.append("fansCount(" + fansCount + ") ");
        builder.append("relation(" + relation + ") ");
        return builder.toString();
    }

}
