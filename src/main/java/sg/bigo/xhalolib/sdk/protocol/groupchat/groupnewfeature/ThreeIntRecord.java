/*
 * Encodes and decodes three ints, uid, seqid and event, as a fixed 12-byte record in that order.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class ThreeIntRecord implements Marshallable {
    public int uid;
    public int seqid;
    public int event;

    @Override
    public final int size2() {
        return 12;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.seqid);
        out.putInt(this.event);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        // No underflow handling here: a buffer with fewer than 12 bytes left raises the
        // ByteBuffer's own exception.
        this.uid = in.getInt();
        this.seqid = in.getInt();
        this.event = in.getInt();
    }
}
