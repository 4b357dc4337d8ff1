/*
 * Encodes an outgoing room chat message into a ByteBuffer; it can only be written, and unmarshall
 * always throws. size2 and marshall2 walk the same six fields in the same order, so a field added
 * to one must be added to the other at the same position.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 房间消息发送
 */
final public class ChatMessageReq implements Marshallable {
    public int fromUid;
    public List<Integer> toUids = new ArrayList<Integer>();
    public int seqId;
    public long roomId;
    public short msgType;
    public String strText;


    @Override
    public int size2() {
        // The fixed parts are 4 (fromUid) + 4 (seqId) + 8 (roomId) + 2 (msgType) = 18 bytes. The
        // recipient list and the text add whatever ProtoCodec computes for them.
        return 4 + ProtoCodec.calcCollectionSize(toUids) + 4 + 8 + 2 + ProtoCodec.calcStringSize(strText);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(fromUid);
        ProtoCodec.marshallCollection(byteBuffer, toUids, Integer.class);
        byteBuffer.putInt(seqId);
        byteBuffer.putLong(roomId);
        byteBuffer.putShort(msgType);
        ProtoCodec.marshallString(byteBuffer, strText);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "fromUid = " + fromUid +
                " toUids size = " + toUids.size() +
                " seqId = " + seqId +
                " roomId = " + roomId +
                " msgType = " + msgType +
                " strText = " + strText;
    }

}
