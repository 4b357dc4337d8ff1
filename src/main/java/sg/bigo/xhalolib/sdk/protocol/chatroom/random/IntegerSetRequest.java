/*
 * Encodes seqId, roomId, a timestamp and a set of Integer uids. size2 adds the 16-byte fixed part
 * to ProtoCodec's size for the set, so the caller can allocate the buffer before calling
 * marshall2.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;
import java.util.HashSet;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class IntegerSetRequest implements Marshallable {

    public int roomId;

    public int seqId;

    /**
     * 请求的时间戳
     */
    public long timestamp;

    /**
     * HashSet iteration order is unspecified, so the order in which uids appear on the wire is not
     * controlled here.
     */
    public HashSet<Integer> uids = new HashSet<Integer>();

    @Override
    public final int size2() {
        // 16 = 4 (seqId) + 4 (roomId) + 8 (timestamp). The set's share comes from calcMarshallSize
        // and has to match what ProtoCodec.marshall writes.
        return 16 + ProtoCodec.calcMarshallSize(this.uids);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        // seqId precedes roomId on the wire, the opposite of the declaration order.
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.roomId);
        byteBuffer.putLong(this.timestamp);
        ProtoCodec.marshall(byteBuffer, this.uids, Integer.class);
        return byteBuffer;
    }

  
    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

}
