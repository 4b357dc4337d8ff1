/*
 * Encodes a four-int acknowledgement (uid, seqId, op, extra) in declaration order, 16 bytes in
 * total.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GroupAckReq implements Marshallable {
    public int uid = 0;
    public int seqId = 0;
    public int op = 0;
    public int extra = 0;

    @Override
    public int size2() {
        return 4
                + 4
                + 4
                + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(op);
        out.putInt(extra);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) {

    }
}
