/*
 * Outgoing request carrying four ints in a fixed order: giver uid, app id, sequence id, then car
 * id. unmarshall reads nothing, so decoding leaves every field as it was.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;

public final class BuyCarReq implements Marshallable {

    public int giveUid;
    public int appId;
    public int seqId;
    public int carId;


    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(giveUid);
        byteBuffer.putInt(appId);
        byteBuffer.putInt(seqId);
        byteBuffer.putInt(carId);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) {
    }

    @Override
    public String toString() {
        return "PCS_BuyCarReq{" +
                "giveUid=" + giveUid +
                ", appId=" + appId +
                ", seqId=" + seqId +
                ", carId=" + carId +
                '}';
    }

    @Override
    public int size() {
        // Four 4-byte ints make 16 bytes, one for each putInt call in marshall.
        return 4 * 4;
    }
}
