/*
 * Outbound request that writes three ints, a string and a one-byte flag; size2 sums the same
 * pieces, and unmarshall is not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.reception;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ReceptionNoticeReq implements Marshallable{

    // 请求发起方
    public int fromUid;
    public int type;
    public int targetUid;
    public String content;
    public boolean notify;

    @Override
    public final int size2() {
        // 12 bytes for fromUid, type and targetUid, whatever ProtoCodec counts for content, and 1
        // for the notify byte.
        return 4*3 + ProtoCodec.stringSize(this.content) + 1;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(this.fromUid);
        buffer.putInt(this.type);
        buffer.putInt(this.targetUid);
        ProtoCodec.marshallString(buffer, this.content);
        // The boolean goes out as a single byte, 1 for true and 0 for false.
        buffer.put((byte) (this.notify ? 1 : 0));
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }
}
