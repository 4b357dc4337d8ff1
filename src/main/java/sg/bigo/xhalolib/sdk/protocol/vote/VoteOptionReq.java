/*
 * Encodes a request choosing an option in a vote: appId, seqId, roomId, voteId and optionId. Every
 * field has a fixed width, and the class only encodes.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class VoteOptionReq implements Marshallable {

    public static final int uri = 0x10098D;
    public int appId;
    public int seqId;
    public long roomId;
    public long voteId;
    public int optionId;

    @Override
    public int size() {
        // 4 + 4 + 8 + 8 + 4 = 28 bytes; the two longs sit in the middle of the layout.
        return 28;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putLong(roomId);
        out.putLong(voteId);
        // optionId is the last field, right after the two 8-byte longs.
        out.putInt(optionId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "appId(" + appId + ") " +
               "seqId(" + seqId + ") " +
               "roomId(" + roomId + ") " +
               "voteId(" + voteId + ") " +
               "optionId" + optionId + ") ";
    }
}
