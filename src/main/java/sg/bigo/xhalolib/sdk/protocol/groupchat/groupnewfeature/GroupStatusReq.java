/*
 * Encodes a group status request with the same 24-byte layout as the setting request: uid, gid,
 * seqId, op and extra. Decoding does nothing.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GroupStatusReq implements Marshallable {
    public int uid = 0;
    public long gid = 0L;
    public int seqId = 0;

    public int op = 0;
    public int extra = 0;

    @Override
    public int size2() {
        // uid 4 + gid 8 + seqId, op and extra at 4 each = 24.
        return 4
                + 8
                + 4
                + 4
                + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(uid);
        // gid is written second, before seqId.
        out.putLong(gid);

        out.putInt(seqId);
        out.putInt(op);
        out.putInt(extra);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) {

    }
}
