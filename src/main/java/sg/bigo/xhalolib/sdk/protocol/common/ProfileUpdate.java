/*
 * Encodes profile changes and supports encoding only. size2 reports the byte count, marshall2
 * writes the same fields in the same order, and unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.common;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ProfileUpdate implements Marshallable {
    public int code;
    public int version;
    public int platform;
    public long time;
    public String nickname;
    public String avatarUrl;
    public String signature;

    /**
     * The 20 is the fixed part: code, version and platform at 4 bytes each, plus the 8-byte time.
     * The three strings add whatever ProtoCodec.stringSize reports for each.
     */
    @Override
    public int size2() {
        return 20 + ProtoCodec.stringSize(nickname) + ProtoCodec.stringSize(avatarUrl)
                + ProtoCodec.stringSize(signature);
    }

    /**
     * Writes the fields counted by size2, in that order. A ByteBuffer with too little room throws
     * BufferOverflowException.
     */
    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(code);
        out.putInt(version);
        out.putInt(platform);
        out.putLong(time);
        ProtoCodec.writeString(out, nickname);
        ProtoCodec.writeString(out, avatarUrl);
        ProtoCodec.writeString(out, signature);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer reader) {
        throw new UnsupportedOperationException();
    }
}
