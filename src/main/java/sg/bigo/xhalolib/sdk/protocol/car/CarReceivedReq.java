/*
 * Request of two ints, app id then sequence id, sent as an 8-byte body. Nothing is decoded back.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;

// 客户端上报座驾到账
public final class CarReceivedReq implements Marshallable {
    /**
     * The putInt order in marshall fixes the layout: appId fills bytes 0–3 and seqId fills bytes
     * 4–7.
     */
    public int appId;
    public int seqId;

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(appId);
        byteBuffer.putInt(seqId);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) {
    }

    public String toString() {
        return "PCS_GetCarReceivedReq{" +
                ", appId=" + appId +
                ", seqId=" + seqId +
                '}';
    }

    @Override
    public int size() {
        return 4 + 4;
    }
}
