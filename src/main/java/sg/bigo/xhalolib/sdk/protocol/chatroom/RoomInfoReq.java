/*
 * Encodes a room info query that carries a free-text field; decoding throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 房间信息查询
 */
public class RoomInfoReq implements Marshallable {

    public int uid;
    public int seqId;
    public long roomId;
    public String strText;
    public byte flag;
    public int count;
    public byte resCode;

    @Override
    public int size2() {
        // size2 trims strText in place with ProtoCodec.limitLength(..., 256), so it must run
        // before marshall2; otherwise the text written may not be the trimmed one counted here.
        strText = ProtoCodec.limitLength(strText, 256);
        // 4+4+8 bytes come ahead of the text and 1+4+1 after it, 22 fixed bytes in all.
        return 4 + 4 + 8 + ProtoCodec.calcStringSize(strText) + 1 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(uid);
        byteBuffer.putInt(seqId);
        byteBuffer.putLong(roomId);
        ProtoCodec.marshallString(byteBuffer, strText);
        byteBuffer.put(flag);
        byteBuffer.putInt(count);
        byteBuffer.put(resCode);

        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

}
