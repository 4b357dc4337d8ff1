/*
 * Encodes a 16-byte request made of app id, seq id and room id: two ints followed by a long. size2
 * returns that fixed length, and unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GroupLongReq implements Marshallable {
    public int appId;
    public int seqId;
    public long roomId;

    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putLong(this.roomId);
        return out;
    }

    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    public int size2() {
        return 16;
    }
}
