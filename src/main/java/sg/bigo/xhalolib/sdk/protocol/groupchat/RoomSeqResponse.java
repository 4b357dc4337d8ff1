/*
 * Encode-only message with the same fixed 16-byte layout as RoomSeqRequest: uid, seqId and a
 * 64-bit room id. unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RoomSeqResponse implements Marshallable {
    public int uid;
    public int seqId;
    public long roomId;

    @Override
    public final void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buf) {
        buf.putInt(uid);
        buf.putInt(seqId);
        buf.putLong(roomId);
        return buf;
    }

    @Override
    public final int size2() {
        return 4 + 4 + 8;
    }

    @Override
    public final String toString() {
        return "uid = " + uid + " seqId = " + seqId + " roomId = " + roomId;
    }
}
