/*
 * Encodes a batch room query: uid and seqId, followed by the room id collection written as longs.
 * Decoding throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 批量房间列表查询
 */
final public class RoomIdsReq implements Marshallable {

    public int uid;
    public int seqId;
    public ArrayList<Long> roomIds = new ArrayList<Long>();

    @Override
    public int size2() {
        // 8 fixed bytes plus whatever ProtoCodec reports for roomIds. Both methods read the same
        // list, so it should not change between the two calls.
        return 4 + 4 + ProtoCodec.calcCollectionSize(roomIds);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(uid);
        byteBuffer.putInt(seqId);
        ProtoCodec.marshallCollection(byteBuffer, roomIds, Long.class);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }
}
