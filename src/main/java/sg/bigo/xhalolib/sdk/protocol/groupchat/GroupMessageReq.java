/*
 * Encodes a group message request. The layout is app id, seq id, the content string, a short type,
 * room id, count, a set of target uids as longs, and giftTypeId at the very end. size2 adds up the
 * same pieces in the same order, so a caller can allocate the buffer first.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.HashSet;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupMessageReq implements Marshallable {
    public int appId;
    public int seqId;
    public String content;
    public short type;
    public int giftTypeId;
    public long roomId = 0L;
    public int count = 0;
    /**
     * Because this is a HashSet, duplicate uids are sent only once, and their order on the wire
     * follows the set's iteration order.
     */
    public HashSet<Long> toUids = new HashSet();

    public GroupMessageReq() {
    }

    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        ProtoCodec.marshallString(out, this.content);
        out.putShort(this.type);
        out.putLong(this.roomId);
        out.putInt(this.count);
        ProtoCodec.marshallCollection(out, this.toUids, Long.class);
        // giftTypeId is written after the collection even though it is declared earlier. Moving it
        // would shift every byte the receiver reads after that point.
        out.putInt(this.giftTypeId);
        return out;
    }

    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    public int size2() {
        // The 8 bytes are appId and seqId. The later 2, 8, 4 and 4 cover type, roomId, count and
        // giftTypeId.
        int size = 8;
        size += ProtoCodec.stringSize(this.content);
        size += 2;
        size += 8;
        size += 4;
        size += ProtoCodec.collectionSize(this.toUids);
        size += 4;
        return size;
    }
}
