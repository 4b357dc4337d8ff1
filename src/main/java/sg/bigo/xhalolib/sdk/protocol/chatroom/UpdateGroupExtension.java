/*
 * Encodes a request to set a group's extension string: the 8-byte gid, the 4-byte seqId, then the
 * string. size2 is 12 plus ProtoCodec.stringSize of the extension.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class UpdateGroupExtension implements Marshallable {
    public long gid;
    public int seqId;
    public String extension;

    @Override
    public final int size2() {
        return 8 + 4 + ProtoCodec.stringSize(extension);
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putLong(gid);
        out.putInt(seqId);
        ProtoCodec.putString(out, extension);
        return out;
    }

    @Override
    public String toString() {
        // seqId is shown unsigned through the 0xFFFFFFFFL mask.
        return "PUpdateGroupExtension gid=" + gid + ", seqId=" + (seqId & 0xFFFFFFFFL) + ", extension = " + extension;
    }
}
