/*
 * Decode-only response carrying a sequence id, a version, a language code, a one-byte result and a
 * map from integer keys to StringIntShortData values. size and marshall throw
 * UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class VersionedResponse implements Marshallable {
    public static final int URI = 566301;

    public int seqId;
    public int version;
    public short lang;
    public byte result;
    public HashMap<Integer, StringIntShortData> infos = new HashMap<Integer, StringIntShortData>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The fixed header is 4 + 4 + 2 + 1 = 11 bytes, read with getInt, getInt, getShort and
            // get in that order, before the map.
            seqId = in.getInt();
            version = in.getInt();
            lang = in.getShort();
            result = in.get();
            // Map entries are decoded into the existing infos map, with Integer keys and
            // StringIntShortData values. An underflow anywhere in the message becomes
            // InvalidProtocolData.
            ProtoUtil.readMap(in, infos, Integer.class, StringIntShortData.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The infos map is left out of this text; only the four scalar fields are shown.
        String ret = "seqid:" + seqId;
        ret += ", version:" + version;
        ret += ", lang:" + lang;
        ret += ", result:" + result;
        return ret;
    }
}
