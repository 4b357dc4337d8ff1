/*
 * Encodes a request for one page of a user's follow list. marshall writes the superclass part,
 * then uid, offset, limit and a type byte, and finally the list of requested user-info column
 * names through ProtoCodec. size adds up the same pieces, so it must change whenever marshall
 * changes. Decoding is refused.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.ProtocolRequest;

public final class FollowListRequest extends ProtocolRequest {
    public int limit;
    public int offset;
    public byte type;
    public int uid;
    /**
     * The list starts empty rather than null, so size, marshall and toString all have a list to
     * work on even when no columns are set.
     */
    public List<String> userInfoColumns = new ArrayList();

    @Override
    public final int size() {
        // 13 = 4 (uid) + 4 (offset) + 4 (limit) + 1 (type); ProtoCodec supplies the size of the
        // column list.
        return ((super.size() + 13) + ProtoCodec.calcMarshallSize(this.userInfoColumns)) + 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        super.marshall(bb);
        bb.putInt(this.uid);
        bb.putInt(this.offset);
        bb.putInt(this.limit);
        bb.put(this.type);
        ProtoCodec.marshall(bb, this.userInfoColumns, String.class);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(new StringBuilder().append("uid(").append(0xFFFFFFFFL & ((long) this.uid)).append(") ").toString());
        sb.append(new StringBuilder().append("limit(").append(this.limit).append(") ").toString());
        sb.append(new StringBuilder().append("offset(").append(this.offset).append(") ").toString());
        sb.append(new StringBuilder().append("type(").append(this.type).append(") ").toString());
        sb.append("userInfoColumns(");
        Iterator<String> iterator = this.userInfoColumns.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next()).append(",");
        }
        // Only a non-empty list leaves a trailing comma, so an empty list prints as
        // userInfoColumns().
        if (this.userInfoColumns.size() > 0) {
            // drop the trailing separator
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(") ");
        return sb.toString();
    }
}
