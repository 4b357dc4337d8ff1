/*
 * Decodes the current state of a vote: seqId, resCode, a long voteId, a title string, an int
 * timestamp and a list of VoteItem entries, read in that fixed order. The title sits between fixed
 * fields, so its encoded length decides where timestamp starts, and reading out of order would
 * misplace every later field. Only unmarshall is implemented.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class VoteInfoRes implements Marshallable {
    public static final int uri = 0x100E8D;
    public int seqId;
    public int resCode;
    public long voteId;
    public String title;
    /**
     * Read from the wire as a 4-byte int, not a long.
     */
    public int timestamp;
    public List<VoteItem> items = new ArrayList<VoteItem>();
    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        seqId = out.getInt();
        resCode = out.getInt();
        voteId = out.getLong();
        title = ProtoUtil.unMarshallString(out);
        timestamp = out.getInt();
        // The items are read last, and any bytes left in the buffer afterwards are ignored.
        ProtoUtil.unMarshall(out, items, VoteItem.class);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("seqId(" + seqId + ") ");
        builder.append("resCode(" + resCode + ") ");
        builder.append("voteId(" + voteId + ") ");
        builder.append("vote_title(" + title + ") ");
        builder.append("timestamp(" + timestamp + ") ");
        builder.append("items[");
        for (VoteItem item : items) {
            // Each item's own toString is used, and each is followed by ", ", the last one
            // included.
            builder.append(item.toString() + ", ");
        }
        builder.append("]");
        return builder.toString();
    }
}
