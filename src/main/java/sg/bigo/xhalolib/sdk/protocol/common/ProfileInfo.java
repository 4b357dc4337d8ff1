/*
 * Decodes a profile record from a ByteBuffer and supports decoding only: size2 and marshall2 throw
 * UnsupportedOperationException. The fields are read in a fixed order through ProtoCodec.
 */
package sg.bigo.xhalolib.sdk.protocol.common;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ProfileInfo implements Marshallable {
    public int code;
    public int version;
    public long time;
    public String nickname;
    public String avatarUrl;
    public String signature;

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    /**
     * The read order must match the sender's layout exactly: code and version, the 8-byte time,
     * then nickname, avatarUrl and signature. Unlike ProfileUpdate, this layout has no platform
     * int.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        code = in.getInt();
        version = in.getInt();
        time = in.getLong();
        nickname = ProtoCodec.readString(in);
        avatarUrl = ProtoCodec.readString(in);
        signature = ProtoCodec.readString(in);
    }
}
