/*
 * Decodes an inbound reply laid out as uid, seqId, a 64-bit gid, a one-byte invite option and a
 * 32-bit result code, 21 bytes in all. size and marshall throw because the type is only read.
 * toString joins the decoded fields into one line for logging.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class GroupInviteResInfo implements Marshallable {
    public static final int CMD_ID = 0xA4383;
    public int uid;
    public int seqId;
    public long gid;
    public byte inviteOpt;
    public int resCode;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer dst) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer src) throws InvalidProtocolData {
        try {
            uid = src.getInt();
            seqId = src.getInt();
            gid = src.getLong();
            // This reads a single signed byte, so a wire value above 0x7F comes out negative.
            inviteOpt = src.get();
            // The result code comes after the single option byte, so it starts at offset 17.
            resCode = src.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("uid = ").append(uid)
                .append(" seqId = ").append(seqId)
                .append(" gid = ").append(gid)
                .append(" inviteOpt = ").append(inviteOpt)
                .append(" resCode = ").append(resCode)
                .toString();
    }
}
