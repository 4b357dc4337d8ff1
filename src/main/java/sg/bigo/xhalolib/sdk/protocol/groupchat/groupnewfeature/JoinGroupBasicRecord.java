/*
 * Carries a basic join-group result: seqid, resCode and gid as a 16-byte header followed by one
 * ProtoCodec string, encoded and decoded in that order.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class JoinGroupBasicRecord implements Marshallable {
    public int seqid;
    public int resCode;
    public long gid;
    public String words;

    @Override
    public final int size2() {
        // 16 = seqid 4 + resCode 4 + gid 8, plus the string's ProtoCodec size.
        return 16 + ProtoCodec.calcStringSize(this.words);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.seqid);
        out.putInt(this.resCode);
        out.putLong(this.gid);
        ProtoCodec.marshallString(out, this.words);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.seqid = in.getInt();
        this.resCode = in.getInt();
        this.gid = in.getLong();
        // The string is the last field, so any bytes after it in the buffer are left unread.
        this.words = ProtoCodec.unmarshallString(in);
    }
}
