/*
 * Decodes a 16-byte vote submission result: seqId, a long voteId and resCode, read in order with
 * no length prefix. Encoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class VoteSubmitRes implements Marshallable {
    public static final int uri = 0x10118D;
    public int seqId;
    public long voteId;
    public int resCode;
    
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
        voteId = out.getLong();
        // Any bytes after resCode stay unread in the buffer.
        resCode = out.getInt();
    }

    @Override
    public String toString() {
        return "seqId(" + seqId + ") " +
               "voteId(" + voteId + ") " +
               "resCode(" + resCode + ") ";
    }
}
