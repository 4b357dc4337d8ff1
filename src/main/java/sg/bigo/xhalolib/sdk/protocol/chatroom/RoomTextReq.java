/*
 * Encodes a room text message: uid, seqId, the text, then roomId. Decoding throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 发房间消息
 */
public class RoomTextReq implements Marshallable {

    public int uid;
    public int seqId;
    public String strText;
    public Long roomId;

    @Override
    public int size2() {
        // Trims strText in place with ProtoCodec.limitLength(..., 256), so that marshall2, called
        // afterwards, writes the same text counted here.
        strText = ProtoCodec.limitLength(strText, 256);
        // One 8 covers uid plus seqId, and the other covers roomId, which marshall2 writes after
        // the text.
        return 8 + 8 + ProtoCodec.calcStringSize(strText);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(uid);
        byteBuffer.putInt(seqId);
        ProtoCodec.marshallString(byteBuffer, strText);
        // roomId is a boxed Long, so it must be set before marshalling, since putLong unboxes it.
        byteBuffer.putLong(roomId);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

}
