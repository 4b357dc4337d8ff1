/*
 * Three ints in fixed order form the 12-byte body: app id, sequence id, then the car id to wear.
 * unmarshall reads nothing.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;

/**
 * 切换座驾的请求
 */
public final class SwitchCarReq implements Marshallable {

    /*应用ID*/
    public int appId;
    /*seq id*/
    public int seqId;
    /**
     * 需要佩戴的座驾id
     */
    public int carId;

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.seqId);
        // Written last, after the two leading ints; moving it changes the byte layout.
        byteBuffer.putInt(this.carId);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) {
    }

    public String toString() {
        return "PCS_SwitchCarReq{" +
                ", appId=" + this.appId +
                ", seqId=" + this.seqId +
                ", carId=" + this.carId +
                '}';
    }

    @Override
    public int size() {
        // 3 ints × 4 bytes = 12.
        return 4 * 3;
    }
}
