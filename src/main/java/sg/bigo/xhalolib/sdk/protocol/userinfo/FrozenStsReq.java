/*
 * Builds a send-only request of a request id followed by a list of Integer uids; size2 and
 * marshall2 agree on that layout, while unmarshall leaves the object untouched.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class FrozenStsReq implements Marshallable {

    public int reqId;
    public List<Integer> uids;

    public FrozenStsReq() {
        uids = new ArrayList<Integer>();
    }

    @Override
    public int size2() {
        // Four bytes for reqId plus the codec's size for the uid list.
        return 4 + ProtoCodec.calcMarshallSize(uids);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(reqId);
        ProtoCodec.marshall(out, uids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        // request only, nothing is read back
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PCS_GetFrozenStsReq");
        sb.append(" reqId=").append(reqId);
        sb.append(", uids size=").append(uids.size());
        // Each uid is appended in list order, one bracketed entry per element, so the string grows
        // with the list.
        for (int uid : uids) {
            sb.append("[").append(uid).append("] ");
        }
        return sb.toString();
    }
}
