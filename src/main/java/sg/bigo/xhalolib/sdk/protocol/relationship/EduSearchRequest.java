/*
 * Send-only education search request. marshall writes the type, the input text, the sequence id, a
 * one-byte education level and an extra string, and unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class EduSearchRequest implements Marshallable {
    public static final int URI = 569629;

    public int type;
    public String input;
    public int seqId;
    public byte eduLevel;
    public String extra;

    @Override
    public int size() {
        // 9 is two 4-byte ints (type and seqId) plus the 1-byte eduLevel. Each of the two strings
        // then adds its ProtoUtil size.
        return 9 + ProtoUtil.stringSize(input) + ProtoUtil.stringSize(extra);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The strings sit between the fixed fields in the wire order, so the order of these writes
        // cannot be changed on its own.
        out.putInt(type);
        ProtoUtil.writeString(out, input);
        out.putInt(seqId);
        out.put(eduLevel);
        ProtoUtil.writeString(out, extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        String ret = "type:" + type;
        ret += ", input:" + input;
        ret += ", seqId:" + seqId;
        ret += ", eduLevel:" + eduLevel;
        ret += ", extra:" + extra;
        return ret;
    }

}
