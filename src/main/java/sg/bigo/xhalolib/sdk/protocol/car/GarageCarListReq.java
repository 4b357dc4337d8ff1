/*
 * Request naming whose car list to fetch. uid, app id and sequence id go out as three ints in that
 * order, 12 bytes in all, and nothing is decoded back.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;

/**
 * 获取所有座驾的请求
 */
public final class GarageCarListReq implements Marshallable {
    /**
     * 需要获取座驾列表的人
     */
    public int uid;
    /*应用ID*/
    public int appId;
    /*seq id*/
    public int seqId;

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(uid);
        byteBuffer.putInt(appId);
        byteBuffer.putInt(seqId);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) {
    }

    public String toString() {
        return "PCS_GetGarageCarListReqV2{" +
                "uid=" + uid +
                ", appId=" + appId +
                ", seqId=" + seqId +
                '}';
    }

    @Override
    public int size() {
        // Three ints at 4 bytes each. Adding a field means updating both marshall and this count.
        return 4 * 3;
    }
}
