/*
 * Encodes an invite-channel request as four 4-byte ints followed by the inviteBy and channel
 * strings. There is no explicit constructor, so both strings start as null unless the caller sets
 * them. Decoding is not supported.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class InviteChannelReq implements Marshallable
{
    public int appId;
    public int uid;
    public int flag;
    public int seqId;
    public String inviteBy;
    public String channel;

    @Override
    public final int size2() {
        // 16 is the four ints. Each string adds what ProtoCodec.sizeOf reports, and both must be
        // written in the same order in marshall2.
        return 16 + ProtoCodec.sizeOf(this.inviteBy) + ProtoCodec.sizeOf(this.channel);
    }

    @Override
    public final ByteBuffer marshall2(final ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.flag);
        byteBuffer.putInt(this.seqId);
        ProtoCodec.putString(byteBuffer, this.inviteBy);
        ProtoCodec.putString(byteBuffer, this.channel);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(final ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return "appId(" + (0xFFFFFFFFL & this.appId) + ") " + "uid(" + (0xFFFFFFFFL & this.uid) + ") " + "flag(" + (0xFFFFFFFFL & this.flag) + ") " + "seqId(" + (0xFFFFFFFFL & this.seqId) + ") " + "inviteBy(" + this.inviteBy + ") " + "channel (" + this.channel + ")";
    }
}
