/*
 * Encodes a room name query: uid, seqId, roomId, a text field, then flag and count. Decoding
 * throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 房间名字查询
 */
public class RoomNameReq implements Marshallable {

    public int uid;
    public int seqId;
    public long roomId;
    public String strText;
    public byte flag;
    public int count;

    @Override
    public int size2() {
        // 16 fixed bytes come before the text and 5 after, 21 in all. Unlike RoomInfoReq, the text
        // is not trimmed here, so its full encoded size is counted.
        return 4 + 4 + 8 + ProtoCodec.calcStringSize(strText) + 1 + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(uid);
        byteBuffer.putInt(seqId);
        byteBuffer.putLong(roomId);
        ProtoCodec.marshallString(byteBuffer, strText);
        byteBuffer.put(flag);
        byteBuffer.putInt(count);

        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

}
