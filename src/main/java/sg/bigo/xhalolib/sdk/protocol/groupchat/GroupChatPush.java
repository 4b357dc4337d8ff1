/*
 * Message of three ints, two single bytes, two longs and a byte-array content, written and read in
 * the order uid, sid, timestamp, msgType, flag, sendTime, preTime, content. Because of the two
 * byte fields, the longs do not start on 8-byte boundaries; the encoding has no padding.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class GroupChatPush implements Marshallable {
    public int uid;
    public int sid;
    public int timestamp;
    public byte msgType;
    public byte flag;
    public long sendTime;
    public long preTime;
    public byte[] content;

    @Override
    public int size2() {
        // 30 fixed bytes (12 + 1 + 1 + 16) plus ProtoCodec's size for content.
        return 4 + 4 + 4 + 1 + 1 + 8 + 8 + ProtoCodec.calcMarshallSize(content);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(uid);
        bb.putInt(sid);
        bb.putInt(timestamp);
        bb.put(msgType);
        bb.put(flag);
        bb.putLong(sendTime);
        bb.putLong(preTime);
        ProtoCodec.marshall(bb, content);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            uid = bb.getInt();
            sid = bb.getInt();
            timestamp = bb.getInt();
            // msgType and flag are signed Java bytes, so wire values above 127 read back as
            // negative.
            msgType = bb.get();
            flag = bb.get();
            sendTime = bb.getLong();
            preTime = bb.getLong();
            content = ProtoCodec.unMarshallByteArray(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
