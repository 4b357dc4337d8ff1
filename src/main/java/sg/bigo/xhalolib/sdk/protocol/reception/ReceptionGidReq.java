/*
 * Outbound request carrying a gid, two uids and a type; marshall2 writes a fixed 20-byte layout,
 * and unmarshall is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.reception;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ReceptionGidReq implements Marshallable {

    public long gid;
    public int fromUid;
    public int targetUid;
    public int type;

    @Override
    public final int size2() {
        // The 16 is the 8-byte gid plus fromUid and targetUid, and the 4 is type, matching the
        // four puts in marshall2.
        return 16 + 4;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putLong(this.gid);
        buffer.putInt(this.fromUid);
        buffer.putInt(this.targetUid);
        buffer.putInt(this.type);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }
}
