/*
 * Request carrying four ints (appId, uid, seqId, invitorUid), an ENUM_ADD_BUDDY_OP sent as one
 * byte, a message string and two trailing single-byte flags. The op is mapped to its value byte on
 * write and back through fromValue on read; the two flags follow the variable-length msg, so they
 * can only be located after it is consumed.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class AddMeOpReq implements Marshallable {
    public int appId;
    public int uid;
    public int seqId;
    public int invitorUid;
    public ENUM_ADD_BUDDY_OP op;
    public String msg;
    public byte replyMsgOrAddFriend;
    public byte addFriendOverGlobalMsg;

    @Override
    public int size2() {
        // Fixed parts are 4 × 4 + 1 + 1 + 1 = 19 bytes, plus ProtoCodec's size for msg.
        return 4 + 4 + 4 + 4 + 1 + ProtoCodec.calcMarshallSize(msg) + 1 + 1;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(uid);
        bb.putInt(seqId);
        bb.putInt(invitorUid);
        // op must be non-null here, or the write throws NullPointerException and leaves the first
        // 16 bytes already in the buffer.
        bb.put(op.value);
        ProtoCodec.marshall(bb, msg);
        bb.put(replyMsgOrAddFriend);
        bb.put(addFriendOverGlobalMsg);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            uid = bb.getInt();
            seqId = bb.getInt();
            invitorUid = bb.getInt();
            op = ENUM_ADD_BUDDY_OP.fromValue(bb.get());
            msg = ProtoCodec.unMarshallString(bb);
            replyMsgOrAddFriend = bb.get();
            addFriendOverGlobalMsg = bb.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
