/*
 * Decodes a single pushed official message and cannot encode one, as size2 and marshall2 throw.
 * unmarshall reads three ints and the msgData byte array through ProtoCodec, then two optional
 * tails. msgTs is read if at least 4 bytes remain, and lang, mobOsType, minVersion and maxVersion
 * are read together if anything is still left. Fields absent from the payload keep their defaults,
 * 0 or null.
 */
package sg.bigo.xhalolib.sdk.protocol.official;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class OfficialMessageNotify
        implements Marshallable {

    public int appId;

    public int msgId;

    public int officialUid;

    public byte[] msgData;

    public int msgTs;

    // 以下面为扩展字段
    public short lang;

    public int mobOsType;

    public int minVersion;

    public int maxVersion;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            msgId = in.getInt();
            officialUid = in.getInt();
            msgData = ProtoCodec.unMarshallByteArray(in);
            // The test is >= 4, not hasRemaining. With only 1 to 3 bytes left, msgTs stays 0 and
            // the next block starts reading from those bytes.
            if (in.remaining() >= 4) {
                msgTs = in.getInt();
            }
            // The extension block is all or nothing and needs 14 bytes: a 2-byte short plus three
            // 4-byte ints. Any shorter remainder underflows partway through and becomes
            // InvalidProtocolData.
            if (in.hasRemaining()) {
                lang = in.getShort();
                mobOsType = in.getInt();
                minVersion = in.getInt();
                maxVersion = in.getInt();
            }
        } catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }

    @Override
    public final String toString() {
        StringBuilder tmp = new StringBuilder();
        tmp.append("appId(" + (0xffffffffL & appId) + ") ");
        tmp.append("msgId(" + (0xffffffffL & msgId) + ") ");
        tmp.append("officialUid(" + (0xffffffffL & officialUid) + ") ");
        tmp.append("msgTs(" + (0xffffffffL & msgTs) + ") ");
        tmp.append("msgData(" + (msgData == null ? 0 : msgData.length) + ") ");
        // The bytes are turned into text with the platform default charset, for display only.
        tmp.append("value(" + (msgData == null ? "null" : new String(msgData)) + ") ");
        tmp.append("lang(" +lang + ") ");
        tmp.append("mob_os_type(" +mobOsType + ") ");
        tmp.append("minVersion(" + minVersion + ") ");
        tmp.append("maxVersion(" + maxVersion + ") ");
        return tmp.toString();
    }
}
