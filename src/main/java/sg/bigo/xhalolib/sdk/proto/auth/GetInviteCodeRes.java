/*
 * Invite-code reply: seqId, a one-byte result code, the telephone number, the code as a ProtoCodec
 * string and a one-byte remaining count.
 */
package sg.bigo.xhalolib.sdk.proto.auth;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class GetInviteCodeRes implements Marshallable {
    public int seqId;
    public byte resCode;
    public long telNo;
    public String inviteCode;
    public byte remainCount;

    @Override
    public int size2() {
        // 4 (seqId) + 1 (resCode) + 8 (telNo) + encoded inviteCode + 1 (remainCount); the single
        // bytes sit on either side of the string, so the trailing 1 is easy to drop by mistake.
        return 4 + 1 + 8 + ProtoCodec.calcMarshallSize(inviteCode) + 1;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.put(resCode);
        bb.putLong(telNo);
        ProtoCodec.marshall(bb, inviteCode);
        bb.put(remainCount);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            resCode = bb.get();
            telNo = bb.getLong();
            inviteCode = ProtoCodec.unMarshallString(bb);
            // remainCount follows the string, so its offset depends on the decoded string's
            // length; a missing last byte still ends in the catch.
            remainCount = bb.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
