/*
 * Outbound request of three ints, written by marshall2 as a fixed 12 bytes; decoding is not
 * supported.
 */
package sg.bigo.xhalolib.sdk.protocol.reception;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ReceptionIdsReq implements Marshallable {

    // 请求发起方
    public int fromUid;
    public int targetUid;
    public int type;

    @Override
    public final int size2() {
        // fromUid, targetUid and type take 4 bytes each; keep this count in step with marshall2 if
        // a field is added.
        return 12;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(this.fromUid);
        buffer.putInt(this.targetUid);
        buffer.putInt(this.type);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }
}
