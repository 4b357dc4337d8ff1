/*
 * Decodes a fixed 20-byte vote operation result: uid, seqId, a long voteId and resCode, with 4 + 4
 * + 8 + 4 bytes. Encoding is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class VoteOpRes implements Marshallable {

    public static final int uri = 0x10068D;
    public int uid;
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
        uid = out.getInt();
        seqId = out.getInt();
        voteId = out.getLong();
        resCode = out.getInt();
    }

    @Override
    public String toString() {
        // uid is masked so it prints as unsigned; seqId and resCode print signed, and voteId is
        // left out.
        return "uid(" + (uid & 0xFFFFFFFFL) + ") " +
               "seqId(" + seqId + ") " +
               "resCode(" + resCode + ") ";
    }
}
