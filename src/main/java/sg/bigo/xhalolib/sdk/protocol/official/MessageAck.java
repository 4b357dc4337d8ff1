/*
 * Acknowledges a received message and is write-only. marshall2 writes appId, msgId and officialUid
 * as ints, then lang and ackFlag as shorts. size2 gives that fixed length, and unmarshall throws
 * UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.official;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class MessageAck
        implements Marshallable {

    public int appId;

    public int msgId;  // 消息id

    public int officialUid;  // 官方号uid

    public short lang;  // 语言

    public short ackFlag;

    @Override
    public final int size2() {
        // Three 4-byte ints plus two 2-byte shorts make 12 + 4 = 16 bytes, with no variable parts.
        return 4 + 4 + 4 + 2 + 2;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer in) {
        in.putInt(appId);
        in.putInt(msgId);
        in.putInt(officialUid);
        in.putShort(lang);
        in.putShort(ackFlag);
        return in;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        StringBuilder tmp = new StringBuilder();
        // Ints are masked with 0xffffffffL so they print unsigned, for example -1 prints as
        // 4294967295; lang and ackFlag print signed.
        tmp.append("appId(" + (0xffffffffL & appId) + ") ");
        tmp.append("msgId(" + (0xffffffffL & msgId) + ") ");
        tmp.append("officialUid(" + (0xffffffffL & officialUid) + ") ");
        tmp.append("lang(" + lang + ") ");
        tmp.append("ackFlag(" + ackFlag + ") ");
        return tmp.toString();
    }
}
