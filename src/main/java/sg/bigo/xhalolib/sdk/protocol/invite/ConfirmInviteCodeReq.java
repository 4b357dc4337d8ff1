/*
 * Encode-only request of four ints and one byte. marshall2 writes 17 bytes in the order appId,
 * uid, seqId, inviteCode, type, which is not the field declaration order. unmarshall is not
 * supported.
 */
package sg.bigo.xhalolib.sdk.protocol.invite;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ConfirmInviteCodeReq implements Marshallable {

    public int uid;
    public int inviteCode;
    public int appId;
    public int seqId;
    public byte type;

    @Override
    public int size2() {
        // Four 4-byte ints and one byte, 17 in total.
        return 4+4+4+4+1;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer) {
        // uid comes second and inviteCode fourth on the wire, whatever the order in which the
        // fields are declared.
        buffer.putInt(appId);
        buffer.putInt(uid);
        buffer.putInt(seqId);
        buffer.putInt(inviteCode);
        buffer.put(type);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) {
        // Only encoding is supported; decoding throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_ConfirmInviteCodeReq appid="+appId+" uid="+uid+" seqid="+seqId+" inviteCode="+inviteCode+" type="+type;
    }
}
