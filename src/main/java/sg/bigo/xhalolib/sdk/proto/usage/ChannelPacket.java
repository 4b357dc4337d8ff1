/*
 * Encodes a channel packet message. The wire order is appId, packetId, seqId, uid, showPhone,
 * channel bytes, thirdPartyUserId, then the flag byte. This differs from the order the fields are
 * declared in, and size2 must add up the same pieces. Decoding is not supported.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ChannelPacket implements Marshallable
{
    public int appId;
    /**
     * Raw bytes, written with putBytes rather than as a string; toString turns them into text with
     * the platform default charset.
     */
    public byte[] channel;
    public String thirdPartyUserId;
    public int seqId;
    public int uid;
    public long showPhone;
    public String packetId;
    /**
     * Trailing flag byte, 1 by default.
     */
    public byte mFlag = 0x1;

    public ChannelPacket() {
    }

    @Override
    public final int size2() {
        // 20 fixed bytes: appId, seqId and uid at 4 each plus showPhone at 8. The three
        // variable-length fields follow, then 1 for mFlag.
        return 20 + ProtoCodec.sizeOf(this.channel) + ProtoCodec.sizeOf(this.thirdPartyUserId) + ProtoCodec.sizeOf(this.packetId) + 1;
    }

    @Override
    public final ByteBuffer marshall2(final ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        // packetId comes right after appId, ahead of the fixed ints; moving it changes the offset
        // of every later field.
        ProtoCodec.putString(byteBuffer, this.packetId);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putLong(this.showPhone);
        ProtoCodec.putBytes(byteBuffer, this.channel);
        ProtoCodec.putString(byteBuffer, this.thirdPartyUserId);
        byteBuffer.put(this.mFlag);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(final ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("seqId(" + (0xFFFFFFFFL & this.seqId) + ") ");
        sb.append("packetId(" + this.packetId + ") ");
        sb.append("uid(" + (0xFFFFFFFFL & this.uid) + ") ");
        sb.append("appId(" + (0xFFFFFFFFL & this.appId) + ") ");
        // A null channel is left out instead of printed, since new String on a null array would
        // throw NullPointerException.
        if (this.channel != null) {
            sb.append("channel(" + new String(this.channel) + ") ");
        }
        sb.append("showPhone(" + this.showPhone + ") ");
        sb.append("thirdPartyUserId(" + this.thirdPartyUserId + ") ");
        sb.append("mFlag(" + this.mFlag + ") ");
        return sb.toString();
    }
}
