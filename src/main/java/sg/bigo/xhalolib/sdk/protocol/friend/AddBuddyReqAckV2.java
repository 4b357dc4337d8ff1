/*
 * Acknowledgement carrying seqId, peerUid, an ENUM_ADD_BUDDY_SERVER_OP result and a message
 * string. The result travels as its single value byte and is turned back into a constant on decode
 * through fromValue.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class AddBuddyReqAckV2 implements Marshallable {
    public int seqId;
    public int peerUid;
    public ENUM_ADD_BUDDY_SERVER_OP result;
    public String msg;

    @Override
    public int size2() {
        // 4 + 4 for the ints, 1 for the result byte, then the size of msg.
        return 4 + 4 + 1 + ProtoCodec.calcMarshallSize(msg);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(peerUid);
        // result must be set before encoding; a null result throws NullPointerException here,
        // after the first 8 bytes are already written.
        bb.put(result.value);
        ProtoCodec.marshall(bb, msg);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            peerUid = bb.getInt();
            result = ENUM_ADD_BUDDY_SERVER_OP.fromValue(bb.get());
            msg = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
