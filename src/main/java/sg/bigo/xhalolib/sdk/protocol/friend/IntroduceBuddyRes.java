/*
 * Reply of three ints (sequence id, uid, fromUid) and an ENUM_ADD_BUDDY_OP stored on the wire as
 * one byte, 13 bytes in all.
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
public class IntroduceBuddyRes implements Marshallable {
    public int seqId;
    public int uid;
    public int fromUid;
    public ENUM_ADD_BUDDY_OP op;

    @Override
    public int size2() {
        // The enum counts as one byte because marshall2 writes only op.value.
        return 4 + 4 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(uid);
        bb.putInt(fromUid);
        // op must be set before marshalling, because its value field is read here, and a null op
        // throws NullPointerException.
        bb.put(op.value);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            uid = bb.getInt();
            fromUid = bb.getInt();
            op = ENUM_ADD_BUDDY_OP.fromValue(bb.get());
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
