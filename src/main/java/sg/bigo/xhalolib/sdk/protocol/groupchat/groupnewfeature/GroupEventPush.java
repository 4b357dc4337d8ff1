/*
 * Encodes a group event notice for sending as a fixed 20 bytes, written in the order uid, seqid,
 * gid, event; decoding is not supported and throws.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GroupEventPush implements Marshallable {
    public int uid;
    public int seqid;
    public long gid;
    public int event;

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.seqid);
        out.putLong(this.gid);
        out.putInt(this.event);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "uid:" + this.uid + ", gid:" + this.gid + ", seqid:" + this.seqid + ", event:" + this.event;
    }

    @Override
    public final int size2() {
        // uid 4 + seqid 4 + gid 8 + event 4; this must change whenever marshall2 does.
        return 20;
    }
}
