/*
 * Decodes a 16-byte reply to a group extension update: an 8-byte gid, a 4-byte seqId and a 4-byte
 * resCode, which matches the 16 bytes that size2 reports.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class UpdateGroupExtensionRes implements Marshallable {
    public long gid;
    public int seqId;
    public int resCode;

    @Override
    public int size2() {
        return 8 + 4 + 4;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
            gid = in.getLong();
            seqId = in.getInt();
            resCode = in.getInt();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        return null;
    }


    @Override
    public String toString() {
        // Masking prints seqId as unsigned; for example, -2 prints as 4294967294.
        return "PUpdateGroupExtensionRes gid=" + gid + ", seqId=" + (seqId & 0xFFFFFFFFL) + ", resCode = " + resCode;
    }
}
