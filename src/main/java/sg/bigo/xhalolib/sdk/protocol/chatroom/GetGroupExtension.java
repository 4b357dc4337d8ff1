/*
 * Encodes a request carrying a group id and a sequence id as 12 bytes: the 8-byte gid followed by
 * the 4-byte seqId. Decoding leaves the fields as they are.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GetGroupExtension implements Marshallable {

    public long gid;
    public int seqId;

    @Override
    public final int size2() {
        return 8 + 4;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putLong(gid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public String toString() {
        // Masking with 0xFFFFFFFFL prints seqId as unsigned, so -1 shows as 4294967295.
        return "PGetGroupExtension gid=" + gid + ", seqId=" + (seqId & 0xFFFFFFFFL);
    }
}
