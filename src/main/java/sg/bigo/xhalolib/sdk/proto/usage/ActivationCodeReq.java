/*
 * Encodes an activation-code request into a ByteBuffer for sending. It only writes: unmarshall
 * throws UnsupportedOperationException. size2 reports how many bytes marshall2 writes, so its
 * fixed count and its two string terms must follow the field order and types used in marshall2.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ActivationCodeReq implements Marshallable
{
    public int appId;
    public int uid;
    public long showPhone;
    public String activationCode;
    public int seqId;
    public String channel;

    public ActivationCodeReq() {
    }

    @Override
    public final int size2() {
        // The 20 fixed bytes are appId, uid and seqId at 4 bytes each plus showPhone at 8. Each
        // string adds whatever ProtoCodec.sizeOf reports for it.
        return 20 + ProtoCodec.sizeOf(this.activationCode) + ProtoCodec.sizeOf(this.channel);
    }

    @Override
    public final ByteBuffer marshall2(final ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putLong(this.showPhone);
        byteBuffer.putInt(this.seqId);
        ProtoCodec.putString(byteBuffer, this.activationCode);
        ProtoCodec.putString(byteBuffer, this.channel);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(final ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return "seqId(" + (0xFFFFFFFFL & this.seqId) + ") " + "ActivationCode(" + this.activationCode + ") " + "uid(" + (0xFFFFFFFFL & this.uid) + ") " + "appId(" + (0xFFFFFFFFL & this.appId) + ") " + "showPhone(" + this.showPhone + ") " + "channel(" + this.channel + ") ";
    }
}
