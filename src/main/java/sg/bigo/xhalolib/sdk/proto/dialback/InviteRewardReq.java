/*
 * Invite-reward request of four fixed fields (appId, seqId, uid and a 64-bit phone number), 20
 * bytes.
 */
package sg.bigo.xhalolib.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class InviteRewardReq implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;
    public long phoneNo;

    @Override
    public int size2() {
        // Three 4-byte ints and one 8-byte long: 4 + 4 + 4 + 8 = 20.
        return 4 + 4 + 4 + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(seqId);
        bb.putInt(uid);
        bb.putLong(phoneNo);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // Reads the 20 bytes in marshall2's order; a shorter buffer turns BufferUnderflowException
        // into InvalidProtocolData, leaving the earlier fields already assigned.
        try {
            appId = bb.getInt();
            seqId = bb.getInt();
            uid = bb.getInt();
            phoneNo = bb.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
