/*
 * One official text entry as carried inside a batch. unmarshall reads officialUid and msgId as
 * ints, then the text bytes through ProtoCodec, and turns any underflow into InvalidProtocolData.
 * It cannot be encoded, as size2 and marshall2 throw UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.official;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Unlike the other messages here, neither the class nor toString is final. A subclass may override
 * toString, but the three codec methods stay final.
 */
public class OfficialTextMessage
        implements Marshallable {

    public int officialUid;

    public int msgId;

    public byte[] text;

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
            officialUid = in.getInt();
            msgId = in.getInt();
            text = ProtoCodec.unMarshallByteArray(in);
        } catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }

    @Override
    public String toString() {
        StringBuilder tmp = new StringBuilder();
        tmp.append("officialUid(" + (0xffffffffL & officialUid) + ") ");
        tmp.append("msgId(" + (0xffffffffL & msgId) + ") ");
        tmp.append("text(" + (text == null ? 0 : text.length) + ") ");
        // Both entries are labelled text: the first shows the byte length, the second the bytes
        // decoded with the default charset.
        tmp.append("text(" + (text == null ? "null" : new String(text)) + ") ");
        return tmp.toString();
    }
}
