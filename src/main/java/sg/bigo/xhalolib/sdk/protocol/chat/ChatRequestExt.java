/*
 * Encode-only request like ChatRequest with an added seq int, 26 bytes in all. unmarshall always
 * throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.chat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ChatRequestExt implements Marshallable {
    public int appId;
    public int uid;
    public int sessionId;
    public int seq;
    public int timestamp;
    public int code;
    public short version;

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.sessionId);
        byteBuffer.putInt(this.seq);
        byteBuffer.putInt(this.timestamp);
        // version is written before code, the reverse of the field order, so the short sits
        // between timestamp and code on the wire.
        byteBuffer.putShort(this.version);
        byteBuffer.putInt(this.code);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size2() {
        // Six ints (24 bytes) plus the short version (2).
        return 26;
    }
}
