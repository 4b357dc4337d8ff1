/*
 * Decodes a page of past votes: seqId and resCode, then a list of VoteHistoryInfo records filled
 * in place. The class only receives, because size2 and marshall2 throw. toString prints each
 * record through VoteHistoryInfo.toString.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 投票历史回复
 */
public final class VoteHistoryResponse implements Marshallable {
    public int seqId;

    /**
     * 00: 投票结果返回码
     */
    public int resCode;

    /**
     * 00: 以前的投票记录
     */
    public List<VoteHistoryInfo> voteHistoryList
            = new ArrayList<VoteHistoryInfo>();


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
        seqId = in.getInt();
        resCode = in.getInt();
        // The record list is the last item in the packet, so it is read after the two 4-byte
        // header ints.
        ProtoCodec.unmarshallCollection(in, voteHistoryList, VoteHistoryInfo.class);
    }


    @Override
    public final String toString() {
        StringBuilder info = new StringBuilder();
        info.append("seqId(" + seqId + ") ");
        info.append("resCode(" + resCode + ") ");
        info.append("vote_history[");
        for (VoteHistoryInfo item : voteHistoryList) {
            info.append(item.toString() + ", ");
        }
        info.append("]");
        return info.toString();
    }
}
