/*
 * Decodes a vote history response of seqId, a result code and a list that ProtoUtil reads as
 * VoteHistoryInfo elements into histories. Encoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class VoteHistoryListRes implements Marshallable {

    public static final int uri = 0x100C8D;
    public int seqId;
    public int resCode;
    public List<VoteHistoryInfo> histories = new ArrayList<VoteHistoryInfo>();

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
        // Underflow is not caught here, so a truncated buffer throws BufferUnderflowException from
        // getInt rather than InvalidProtocolData.
        seqId = out.getInt();
        resCode = out.getInt();
        ProtoUtil.unMarshall(out, histories, VoteHistoryInfo.class);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("seqId(" + seqId + ") ");
        builder.append("resCode(" + resCode + ") ");
        builder.append("vote_history[");
        for (VoteHistoryInfo history : histories) {
            // Each record's own toString is used, and each is followed by ", ", the last one
            // included.
            builder.append(history.toString() + ", ");
        }
        builder.append("]");
        return builder.toString();
    }
}
