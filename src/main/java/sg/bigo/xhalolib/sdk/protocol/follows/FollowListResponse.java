/*
 * Decodes one page of a follow list. After the superclass part it reads uid, offset, limit, an
 * isLastPage int and an 8-byte lastFetchTime. It then hands the rest of the buffer to ProtoCodec,
 * which fills follows with FollowUserInfo entries. size and marshall refuse to run because the
 * page is only read. toString prints the header fields, the entry count and one numbered line per
 * entry.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.ProtocolResponse;

public final class FollowListResponse extends ProtocolResponse {
    public int isLastPage;
    public int limit;
    public long lastFetchTime;
    public int offset;
    public int uid;
    /**
     * The list starts empty, so ProtoCodec has a list to fill and toString can iterate over it
     * even before any decode.
     */
    public List<FollowUserInfo> follows = new ArrayList();

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            super.unmarshall(bb);
            this.uid = bb.getInt();
            this.offset = bb.getInt();
            this.limit = bb.getInt();
            // isLastPage is a full 4-byte int on the wire, not a byte; it must be read with getInt
            // to keep lastFetchTime and the list aligned.
            this.isLastPage = bb.getInt();
            this.lastFetchTime = bb.getLong();
            ProtoCodec.unmarshall(bb, this.follows, FollowUserInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder();
        str.append(super.toString()).append(", ");
        str.append(new StringBuilder().append("uid(").append(4294967295L & ((long) this.uid)).append(") ").toString());
        str.append(new StringBuilder().append("offset(").append(this.offset).append(") ").toString());
        str.append(new StringBuilder().append("limit(").append(this.limit).append(") ").toString());
        str.append(new StringBuilder().append("isLastPage(").append(this.isLastPage).append(") ").toString());
        str.append(new StringBuilder().append("lastFetchTime(").append(this.lastFetchTime).append(") ").toString());
        str.append(new StringBuilder().append("follows size(").append(this.follows.size()).append(") ").toString());
        str.append("\n follows (");
        int index = 0;
        // Each entry prints as its index in brackets, then its own toString, then a newline, for
        // example [0]uid(42) ... followed by [1]... on the next line.
        for (FollowUserInfo info : this.follows) {
            str.append("[").append(index).append("]").append(info);
            str.append("\n");
            index++;
        }
        str.append(" )");
        return str.toString();
    }
}
