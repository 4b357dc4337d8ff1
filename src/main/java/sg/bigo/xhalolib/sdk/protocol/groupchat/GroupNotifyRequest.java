/*
 * Encode-only request that pushes to a list of target uids. It writes reqId and srcId, then the
 * target list, then sid, seqNum and timestamp. unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Request push to target uid(s)
 */
public final class GroupNotifyRequest implements Marshallable {
    public int reqId;
    public int srcId;
    public List<Integer> targets = new ArrayList<>();

    public int sid;
    public int timestamp;
    public int seqNum;

    @Override
    public final int size2() {
        // 8 covers reqId and srcId, and 12 covers the three trailing ints.
        return 8 + ProtoCodec.calcMarshallSize(targets) + 12;
    }

    @Override
    public final void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buf) {
        buf.putInt(reqId);
        buf.putInt(srcId);
        ProtoCodec.marshall(buf, targets, Integer.class);
        buf.putInt(sid);
        // seqNum is written before timestamp, the reverse of the field declaration order.
        buf.putInt(seqNum);
        buf.putInt(timestamp);
        return buf;
    }

    @Override
    public final String toString() {
        String infos = "sid(" + (sid & 0xffffffffL) + ") timestamp(" + (timestamp & 0xffffffffL) + ") reqId(" + reqId + ") "
                + "srcId(" + srcId + ") targets(";
        for (Integer t : targets) {
            // Each target is masked so that it prints as unsigned.
            infos += (t & 0xffffffffL) + " ";
        }
        infos += ")";
        return infos;
    }
}
