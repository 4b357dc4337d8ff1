/*
 * Decodes a vote detail response of appId, seqId, a long voteId, an int duration, a title string
 * and a list of option strings, optionally followed by an int version. Only decoding is
 * implemented. version keeps its default of 2 unless bytes remain after the options list, so
 * payloads that end at the options still decode.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class VoteDetailRes implements Marshallable {

    public static final int uri = 0x10078D;
    public int appId;
    public int seqId;
    public long voteId;
    public int duration;
    public String title;
    public List<String> options = new ArrayList<String>();
    public int version = 2;
    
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
        // No BufferUnderflowException is caught in this method, so a truncated buffer raises that
        // unchecked exception rather than InvalidProtocolData.
        appId = out.getInt();
        seqId = out.getInt();
        voteId = out.getLong();
        duration = out.getInt();
        title = ProtoUtil.unMarshallString(out);
        ProtoUtil.unMarshall(out, options, String.class);
        // the trailing version field is optional; the default stays when it is absent
        if (out.remaining() > 0) {
        	// Any nonzero remainder enters this branch, so 1 to 3 leftover bytes make getInt throw
        	// BufferUnderflowException.
        	version = out.getInt();
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("appId(" + appId + ") ");
        builder.append("seqId(" + seqId + ") ");
        builder.append("voteId(" + voteId + ") ");
        builder.append("vote_duration(" + duration + ") ");
        builder.append("vote_title(" + title + ") ");
        builder.append("options[");
        // Each option gets a trailing ", ", the last one included.
        for (String option : options) {
            builder.append(option + ", ");
        }
        builder.append("]");
        return builder.toString();
    }
}
