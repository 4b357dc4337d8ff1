/*
 * Builds the outgoing request under URI 757021, which carries a uid and a list of peer uids. It is
 * send-only, so unmarshall throws. size must agree with what marshall writes: the common header
 * from the superclass, then 4 bytes for uid, then the encoded peer list.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.SeqIdInfo;

/**
 * <PRE>
 * uri: 757021
 * request, after the common header:
 *    fixed32: uid
 *    uint_list: peer_uids
 * </PRE>
 */
public class FollowPeersRequest extends SeqIdInfo {

    public static final int URI = 757021;

    public int uid;
    public List<Integer> peerUids = new ArrayList<Integer>();

    @Override
    public int size() {
        return super.size() + 4 + ProtoUtil.calcMarshallSize(peerUids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The superclass header has to be written first, matching the layout in the header comment
        // and the order that size assumes.
        super.marshall(out);
        out.putInt(uid);
        ProtoUtil.marshall(out, peerUids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("uid(" + (uid & 0xFFFFFFFFL) + ") ");
        builder.append("peerUids size(" + peerUids.size() + ") ");

        builder.append("peerUids(");
        // Each peer uid is masked so it prints unsigned, in the same way as uid.
        for(Integer v : peerUids) {
            builder.append(v & 0xFFFFFFFFL).append(";");
        }
        builder.append(")");
        return builder.toString();
    }

}
