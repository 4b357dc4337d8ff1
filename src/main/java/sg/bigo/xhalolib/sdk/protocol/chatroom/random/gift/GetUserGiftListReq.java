/*
 * Encode-only request for a user's gift list: marshall2 writes appId, seqId and uid, 12 bytes in
 * all, and unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GetUserGiftListReq implements Marshallable {
    public int seqId;
    public int appId;
    public int uid;

    @Override
    public final int size2() {
        return 12;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        // appId goes first on the wire even though seqId is declared first.
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
}
