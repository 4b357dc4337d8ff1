/*
 * Carries a type, a subtype and a text string, plus an optional trailing int that is only read.
 * marshall2 writes the first three fields, and size2 counts exactly those: 8 bytes plus the
 * ProtoCodec size of text.
 */
package sg.bigo.xhalolib.sdk.proto.common;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class TextMessage implements Marshallable {
    public int type;
    public int subtype;
    public String text;
    public int extra;

    @Override
    public final int size2() {
        return 4 + 4 + ProtoCodec.calcMarshallSize(text);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(type);
        out.putInt(subtype);
        ProtoCodec.marshall(out, text);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            type = in.getInt();
            subtype = in.getInt();
            // Text is read after the two ints, in the same order marshall2 writes them.
            text = ProtoCodec.unMarshallShortString(in);
            // the trailing field is optional
            if (in.remaining() >= 4) {
                // If fewer than 4 bytes remain, extra is left at whatever value it already held.
                extra = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
