/*
 * Carries a group statistics entry in a fixed 28-byte form, written and read in the order uid,
 * seqid, gid, timeStamp, groupAttr.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GroupStatRecord implements Marshallable {

    @Override
    public final int size2() {
        // uid 4 + seqid 4 + gid 8 + timeStamp 8 + groupAttr 4.
        return 28;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.seqid);
        out.putLong(this.gid);
        out.putLong(this.timeStamp);
        out.putInt(this.groupAttr);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        // A short buffer is not caught here, so the ByteBuffer's underflow exception reaches the
        // caller.
        this.uid = in.getInt();
        this.seqid = in.getInt();
        this.gid = in.getLong();
        this.timeStamp = in.getLong();
        this.groupAttr = in.getInt();
    }

    public int uid;
    public int seqid;
    public long gid;
    public long timeStamp;
    public int groupAttr;
}
