/*
 * Encode-only push request carrying appId, seqId, a 64-bit group id and raw remark bytes;
 * unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * GroupRemark Push  req
 */
public final class GroupRemarkPush implements Marshallable {
    public int appId;
    public int seqId;
    public long gid;
    public byte[] remark;

    @Override
    public final int size2() {
        // 16 is appId (4) plus seqId (4) plus gid (8).
        return 16 + ProtoCodec.calcMarshallSize(remark);
    }

    @Override
    public final void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buf) {
        buf.putInt(appId);
        buf.putInt(seqId);
        buf.putLong(gid);
        ProtoCodec.marshall(buf, remark);
        return buf;
    }

    @Override
    public final String toString() {
        // The remark bytes are turned into text with the platform default charset, and a null
        // array prints as "null".
        return "appId=" + (appId & 0xffffffffL) + ", seqId=" + (seqId & 0xffffffffL) + ", gid=" + gid + ", " +
                "remark=" + (remark == null ? "null" : new String(remark));
    }
}
