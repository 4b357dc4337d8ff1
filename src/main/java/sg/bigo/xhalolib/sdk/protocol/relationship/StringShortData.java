/*
 * Pairs a string with a short code. The text is written first and the short after it, and marshall
 * and unmarshall follow the same order.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class StringShortData implements Marshallable {

    public String   text;
    public short    code;

    @Override
    public int size() {
        // 2 for the short plus the marshalled text
        return 2 + ProtoUtil.calcMarshallSize(text);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        // Text precedes the short, so decoding must read the string first to locate the code.
        ProtoUtil.marshall(buf, text);
        buf.putShort(code);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        // A truncated buffer throws BufferUnderflowException straight out of this method.
        text = ProtoUtil.unMarshallString(buf);
        code = buf.getShort();
    }

}
