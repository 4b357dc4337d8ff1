/*
 * Decodes the reply to a vote creation: the echoed appId and seqId, the assigned voteId, a
 * duration, the title, the option strings and an optional trailing version. The options list is
 * created in the constructor and filled by unmarshall through ProtoCodec. The class only receives,
 * because size2 and marshall2 throw.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 创建投票返回
 */
public final class VoteCreateResponse implements Marshallable {

    /**
     * 00: 还是应用标识
     */
    public int appId;
    /**
     * 00: 序列号，由客户端分配
     */
    public int seqId;

    /**
     * ***创建投票之后分配到的投票组ID***
     */
    public long voteId;
    /**
     * 00: 投票创建过程时间片长
     */
    public int duration;
    /**
     * 00: 标题
     */
    public String title;
    /**
     * 00: options
     */
    public List<String> options;
    /** Optional trailing field; keeps 2 when the packet ends before it. */
    public int version = 2;

    public VoteCreateResponse() {
        // The list must exist before unmarshall runs, because ProtoCodec.unmarshallCollection is
        // handed this list to fill and its return value is not used.
        options = new ArrayList<String>();
    }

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
        appId = in.getInt();
        seqId = in.getInt();
        voteId = in.getLong();
        duration = in.getInt();
        title = ProtoCodec.unmarshallString(in);
        // The option list is read after the title and before the optional version, so version can
        // only be reached once the whole list has been consumed.
        ProtoCodec.unmarshallCollection(in, options, String.class);
        // When the packet ends right after the options, version keeps its default of 2. Any
        // remaining bytes are expected to hold a full 4-byte int.
        if (in.remaining() > 0) {
            version = in.getInt();
        }
    }


    @Override
    public final String toString() {
        // Prints the decoded header, title and options as one line, with a trailing ", " after
        // each option.
        StringBuilder info = new StringBuilder();
        info.append("appId(" + appId + ") ");
        info.append("seqId(" + seqId + ") ");
        info.append("voteId(" + voteId + ") ");
        info.append("vote_duration(" + duration + ") ");
        info.append("vote_title(" + title + ") ");
        info.append("options[");
        for (String item : options) {
            info.append(item + ", ");
        }
        info.append("]");
        return info.toString();
    }
}
