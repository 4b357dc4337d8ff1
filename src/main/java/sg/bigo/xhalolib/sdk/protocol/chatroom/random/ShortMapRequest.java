/*
 * Encodes seqId, uid, gender and ipAddr, then a Short-to-String map through ProtoCodec. size2
 * gives the total length so callers can size the buffer first. toString renders most fields as
 * text, and decoding is unsupported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ShortMapRequest implements Marshallable {

    /**
     * 请求者的seqId
     */
    public int seqId;

    /**
     * 请求者的uid
     */
    public int uid;

    /**
     * 请求者的性别
     */
    public short gender;

    /**
     * 请求者的ip地址
     */
    public int ipAddr;


    public HashMap<Short, String> ext = new HashMap<Short, String>();

    @Override
    public final int size2() {
        // 14 = 4 (seqId) + 4 (uid) + 2 (gender) + 4 (ipAddr). The map's share comes from
        // calcMarshallSize and must agree with what ProtoCodec.marshall writes.
        return 14 + ProtoCodec.calcMarshallSize(this.ext);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putShort(this.gender);
        byteBuffer.putInt(this.ipAddr);

        // The map follows the 14 fixed bytes, and only String.class is passed as the value type.
        ProtoCodec.marshall(byteBuffer, this.ext, String.class);
        return byteBuffer;
    }

   

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public final String toString() {
        // Prints uid under the label reqId and leaves out seqId. Masking with 0xFFFFffffL shows
        // ipAddr as unsigned, so -1 prints as 4294967295.
        return " reqId:" + uid + " gender:" + gender + " ipAddr:" + (0xFFFFffffL & ipAddr) + " ext:" + this.ext;
    }

}
