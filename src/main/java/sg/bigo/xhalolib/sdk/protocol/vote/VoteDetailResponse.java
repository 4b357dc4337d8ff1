/*
 * Decodes the details of one vote group: a sequence number, a result code, the vote id, the title,
 * a timestamp and the per-option VoteItem entries. Fields are read in wire order, with the item
 * list last. The class only receives, because size2 and marshall2 throw.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 投票组详情。
 */
public final class VoteDetailResponse implements Marshallable {
    public int seqId;
    /**
     * 00: 投票结果返回码
     */
    public int resCode;
    /**
     * 00: 投票组id
     */
    public long voteId;
    /**
     * 00: 投票组Title
     */
    public String voteTitle;
    /**
     * 00: 时间戳
     */
    public int timestamp;

    /**
     * Initialized eagerly, so unmarshall can fill it in place and toString can iterate over it
     * even before decoding.
     */
    public List<VoteItem> items = new ArrayList<VoteItem>();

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

        // This layout starts at seqId with no appId, unlike the create reply, so the first int is
        // the sequence number.
        seqId = in.getInt();
        resCode = in.getInt();
        voteId = in.getLong();
        voteTitle = ProtoCodec.unmarshallString(in);
        timestamp = in.getInt();
        // VoteItem.class names the element type of the list being filled. Nothing follows the list
        // in the packet.
        ProtoCodec.unmarshallCollection(in, items, VoteItem.class);
    }


    @Override
    public final String toString() {
        StringBuilder info = new StringBuilder();
        info.append("seqId(" + seqId + ") ");
        info.append("resCode(" + resCode + ") ");
        info.append("voteId(" + voteId + ") ");
        info.append("vote_title(" + voteTitle + ") ");
        info.append("timestamp(" + timestamp + ") ");
        info.append("items[");
        for (VoteItem item : items) {
            info.append(item.toString() + ", ");
        }
        info.append("]");
        return info.toString();
    }
}
