/*
 * Record of uid, a one-byte msgType, a long sendTime and a byte-array content, written and read
 * positionally in that order with no padding after the single byte.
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
public class GroupMemberInfo implements Marshallable {
    public int uid;
    /**
     * Signed in Java, so wire values above 127 read back as negative.
     */
    public byte msgType;
    public long sendTime;
    public byte[] content;

    @Override
    public int size2() {
        // 13 fixed bytes (4 + 1 + 8) plus ProtoCodec's size for content.
        return 4 + 1 + 8 + ProtoCodec.calcMarshallSize(content);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(uid);
        bb.put(msgType);
        bb.putLong(sendTime);
        ProtoCodec.marshall(bb, content);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            uid = bb.getInt();
            msgType = bb.get();
            sendTime = bb.getLong();
            content = ProtoCodec.unMarshallByteArray(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
