/*
 * Encode-only request for gift exchange history: marshall2 writes six ints and then one long, in
 * declaration order, and unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GetGiftExchangeHistoryReq implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public int exchangeType;
    public int orderType;
    public int limit;
    public long time;

    @Override
    public final int size2() {
        // Six 4-byte ints plus one 8-byte long gives 6 × 4 + 8 = 32. This must change whenever
        // marshall2 writes more or fewer fields.
        return 32;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(exchangeType);
        out.putInt(orderType);
        out.putInt(limit);
        out.putLong(time);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return "PCS_GetGiftExchangeHistoryReq" + " appid=" + appId + " seq=" + seqId + " uid=" + uid + " exchangeType=" + exchangeType + " orderType=" + orderType
                + " limit=" + limit + " time=" + time;
    }
}
