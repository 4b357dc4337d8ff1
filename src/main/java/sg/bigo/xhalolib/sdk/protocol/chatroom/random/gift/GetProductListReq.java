/*
 * Request for the product list, carrying four ints that marshall2 writes and unmarshall reads in
 * the same order: appId, seqId, uid, version.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GetProductListReq implements Marshallable {
    public int uid;
    public int appId;
    public int seqId;
    /**
     * Sent as 1 unless the caller changes it; unmarshall overwrites it with the value on the wire.
     */
    public int version = 1;

    @Override
    public final int size2() {
        // Four 4-byte ints give 4 × 4 = 16.
        return 16;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        // uid is declared first but goes third on the wire.
        out.putInt(uid);
        out.putInt(version);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        appId = in.getInt();
        seqId = in.getInt();
        uid = in.getInt();
        version = in.getInt();
    }

    @Override
    public final String toString() {
        return "PCS_GetProductListReq{" + "uid=" + uid + ", appid=" + appId + ", seqid=" + seqId + '}';
    }
}
