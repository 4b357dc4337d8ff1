/*
 * Pairs a string with an int and a short. The text comes first, then the int and the short, and
 * marshall and unmarshall follow that same order. The size counts whatever ProtoUtil needs for the
 * text plus 6 fixed bytes.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class StringIntShortData implements Marshallable {

    public String text;
    public int count;
    public short flags;

    @Override
    public int size() {
        // 4 for int
        // use 2 for short
        return 4 + 2 + ProtoUtil.calcMarshallSize(text);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        // The variable-length text goes first, so the reader has to decode the string before it
        // can find the fixed fields.
        ProtoUtil.marshall(buf, text);
        buf.putInt(count);
        buf.putShort(flags);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        // A short buffer here raises BufferUnderflowException directly; nothing wraps it into
        // InvalidProtocolData.
        text = ProtoUtil.unMarshallString(buf);
        count = buf.getInt();
        flags = buf.getShort();
    }

}
