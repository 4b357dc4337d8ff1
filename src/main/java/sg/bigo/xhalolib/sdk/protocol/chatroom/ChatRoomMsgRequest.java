/*
 * Chat-room message request: sender uid, seqId, roomId, message type, the content as a ProtoCodec
 * string, and a trailing ack flag.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class ChatRoomMsgRequest implements Marshallable {
    public int myUid;
    public int seqId;
    public long roomId;
    public int msgType;
    public String content;
    public boolean needAck;

    @Override
    public int size2() {
        // 4 (myUid) + 4 (seqId) + 8 (roomId) + 4 (msgType) + encoded content + 1 for the flag
        // byte.
        return 4 + 4 + 8 + 4 + ProtoCodec.calcMarshallSize(content) + 1;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(myUid);
        bb.putInt(seqId);
        bb.putLong(roomId);
        bb.putInt(msgType);
        ProtoCodec.marshall(bb, content);
        // The boolean travels as one byte, 1 for true and 0 for false.
        bb.put((byte) (needAck ? 1 : 0));
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            myUid = bb.getInt();
            seqId = bb.getInt();
            roomId = bb.getLong();
            msgType = bb.getInt();
            content = ProtoCodec.unMarshallString(bb);
            // Any non-zero byte reads as true, so a peer that sends 2 still sets needAck.
            needAck = bb.get() != 0;
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
