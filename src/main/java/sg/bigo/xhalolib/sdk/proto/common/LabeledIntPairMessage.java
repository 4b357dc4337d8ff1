/*
 * Extends the major/minor pair with a label and an icon URL. The two strings are written after the
 * pair's 8 bytes and read back in the same order. Each method delegates to the parent first, so
 * the int pair always leads on the wire.
 */
package sg.bigo.xhalolib.sdk.proto.common;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class LabeledIntPairMessage extends IntPairMessage {
    public String label;
    public String iconUrl;

    @Override
    public final int size2() {
        // The result is the parent's 8 bytes plus the ProtoCodec size of each string. For example,
        // if each string needed 6 bytes the total would be 20.
        return super.size2()
                + ProtoCodec.calcMarshallSize(label) + ProtoCodec.calcMarshallSize(iconUrl);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        // The base fields must be written before the strings, because unmarshall reads them back
        // in that order.
        super.marshall2(out);
        ProtoCodec.marshall(out, label);
        ProtoCodec.marshall(out, iconUrl);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // This call sits outside the try because the parent already converts its own underflow to
        // InvalidProtocolData.
        super.unmarshall(in);
        try {
            label = ProtoCodec.unMarshallShortString(in);
            iconUrl = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
