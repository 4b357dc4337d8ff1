/*
 * Encodes a click-count statistics record into a ByteBuffer for sending; decoding is not
 * supported. The field order in marshall and the fixed byte count in size must change together.
 */
package sg.bigo.xhalolib.sdk.stat;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

public final class PClickCountStats implements Marshallable {
    public int appId;
    public int clientVersion;
    public String channel;
    public short clickCount;
    public short eventId;
    public int flag;
    public int param0;
    public String param1;
    public int seqId;
    public int uid;

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.appId);
        bb.putInt(this.uid);
        bb.putInt(this.seqId);
        bb.putShort(this.clickCount);
        bb.putShort(this.eventId);
        bb.putInt(this.param0);
        ProtoEncoder.marshall(bb, this.param1);
        bb.putInt(this.flag);
        bb.putInt(this.clientVersion);
        ProtoEncoder.marshall(bb, this.channel);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        // The fixed part is 28 bytes: appId, uid, seqId, param0, flag and clientVersion at 4 bytes
        // each, plus clickCount and eventId at 2 each; the two strings add their encoded sizes.
        return ProtoEncoder.calcMarshallSize(this.channel) + ((ProtoEncoder.calcMarshallSize(this.param1) + 4) + 24);
    }

    @Override
    public final String toString() {
        return "PClickCountStats [mAppId=" + this.appId + ", mUid=" + this.uid + ", mSeqId=" + this.seqId + ", mClickCount=" + this.clickCount + ", mEventId=" + this.eventId + ", mParam0=" + this.param0 + ", mParam1=" + this.param1 + ", mFlag=" + this.flag + ", mClientVersion=" + this.clientVersion + ", mChannel=" + this.channel + "]";
    }
}
