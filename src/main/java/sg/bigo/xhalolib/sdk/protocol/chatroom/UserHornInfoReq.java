/*
 * Encodes a send-only 12-byte horn-info request built on BaseRequest: a constant app id, the
 * sequence id and the uid. unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;

public final class UserHornInfoReq extends BaseRequest {
    public int uid;
    public int seqId;

    public UserHornInfoReq() {
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public final String toString() {
        // Hardcodes the same app id that marshall2 writes, so the two must change together.
        return "PCS_GetUserHornInfoReq{ appid=35 seqid=" + this.seqId + " uid=" + this.uid + '}';
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        // fixed app id
        out.putInt(35);
        out.putInt(this.seqId);
        out.putInt(this.uid);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size2() {
        // Three 4-byte ints: the fixed app id, seqId and uid.
        return 12;
    }
}
