/*
 * Two ints, app id then sequence id, make up the whole 8-byte body. unmarshall reads nothing, so
 * decoding leaves fields as they are.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;

/**
 * 暂停佩戴座驾的请求
 */
public final class SuspendCarReq implements Marshallable {

    /*应用ID*/
    public int appId;
    /*seq id*/
    public int seqId;

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.seqId);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) {
    }

    public String toString() {
        return "PCS_SuspendCarReq{" +
                ", appId=" + this.appId +
                ", seqId=" + this.seqId +
                '}';
    }

    @Override
    public int size() {
        // 4 + 4 bytes, one for each putInt call in marshall.
        return 4 + 4;
    }
}
