/*
 * Encodes an outgoing request of three ints (appId, seqId, uid) followed by an Integer list of
 * uids. It can only be written, since unmarshall throws, and seq() exposes seqId through the
 * BaseRequest override.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;

public final class AppUidListPacket extends BaseRequest {
    /**
     * Defaults to 35, so a caller that never sets it sends that value.
     */
    public int appId = 35;
    public int seqId;
    public int uid;
    public List<Integer> uids = new ArrayList();

    @Override
    public final int size2() {
        // 12 covers appId, seqId and uid, the list size comes from ProtoCodec, and the trailing +
        // 0 adds nothing.
        return (12 + ProtoCodec.calcMarshallSize(this.uids)) + 0;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(this.appId);
        buffer.putInt(this.seqId);
        buffer.putInt(this.uid);
        ProtoCodec.marshall(buffer, this.uids, Integer.class);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) {
        // Decoding is not supported; any call throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public final String toString() {
        // uids is left out of the string.
        return " appId " + this.appId + " seqId " + this.seqId + " uid " + this.uid;
    }
}
