/*
 * Encodes a status request for one vote in a room: appId, seqId, roomId and voteId. It has a fixed
 * length, and the class only encodes.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class VoteStatusReq implements Marshallable {

    public static final int uri = 0x100D8D;
    public int appId;
    public int seqId;
    public long roomId;
    public long voteId;
    
    @Override
    public int size() {
        // 4 + 4 + 8 + 8 = 24 bytes.
        return 24;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putLong(roomId);
        out.putLong(voteId);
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
               "voteId(" + voteId + ") ";
    }
}
