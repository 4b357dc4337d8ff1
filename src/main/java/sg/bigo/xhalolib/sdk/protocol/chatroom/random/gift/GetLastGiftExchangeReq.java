/*
 * Encode-only request: marshall2 writes appId, seqId, uid and the 8-byte lastQueryTime, and
 * unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GetLastGiftExchangeReq implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public long lastQueryTime;

    @Override
    public final int size2() {
        // Three 4-byte ints plus one 8-byte long gives 3 × 4 + 8 = 20.
        return 20;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        out.putLong(lastQueryTime);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
}
