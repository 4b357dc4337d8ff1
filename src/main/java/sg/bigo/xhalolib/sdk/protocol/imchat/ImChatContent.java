/*
 * Wraps a single text string whose encoding, size and decoding are all left to ProtoCodec, so the
 * message is exactly as long as ProtoCodec's encoding of text.
 */
package sg.bigo.xhalolib.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class ImChatContent implements Marshallable {
    public String text;

    @Override
    public int size2() {
        // There are no fixed fields, so the size is only the encoded string's size.
        return ProtoCodec.calcMarshallSize(text);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        ProtoCodec.marshall(bb, text);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            text = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            // Underflow while reading the string becomes InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
