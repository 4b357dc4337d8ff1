/*
 * Encodes a group setting request laid out as uid, gid, seqId, op and extra, 24 bytes in total.
 * Decoding does nothing.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GroupSettingReq implements Marshallable {
    public int uid = 0;
    public long gid = 0L;
    public int seqId = 0;

    public int op = 0;
    public int extra = 0;

    @Override
    public int size2() {
        // The 8 is gid; the four 4s are the int fields, giving 24.
        return 4
                + 8
                + 4
                + 4
                + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(uid);
        // gid precedes seqId on the wire, unlike GroupOpReq.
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
