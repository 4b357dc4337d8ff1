/*
 * Frames an opaque byte payload behind a PacketHeader and a tag. The length is written as an int
 * before the bytes, and null is encoded as length 0. On decode, a length of 0 becomes a null
 * payload.
 */
package sg.bigo.xhalolib.sdk.proto.common;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class PayloadPacket implements Marshallable {
    public PacketHeader header;
    public int tag;
    public byte[] payload;

    @Override
    public final int size2() {
        // For a 10-byte payload the size is 20 + 4 + 4 + 10 = 38. A null payload counts as 0
        // bytes, which matches the 0 length written by marshall2.
        return header.size2() + 4 + 4 + (payload != null ? payload.length : 0);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        // header must be set before this call. size2 and marshall2 both dereference it.
        header.marshall2(out);
        out.putInt(tag);
        if (payload != null) {
            out.putInt(payload.length);
            out.put(payload);
        } else {
            out.putInt(0);
        }
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // A fresh header is created on every decode, so any earlier header object is not
            // reused.
            header = new PacketHeader();
            header.unmarshall(in);
            tag = in.getInt();

            int length = in.getInt();
            // The length is checked against the bytes left before any array is allocated. A
            // negative value, or one larger than remaining, throws InvalidProtocolData(1) instead
            // of allocating.
            if (length < 0 || length > in.remaining()) {
                throw new InvalidProtocolData(1);
            } else if (length > 0) {
                payload = new byte[length];
                in.get(payload);
            } else {
                // Zero length gives null, not an empty array, so an empty array written by
                // marshall2 decodes as null.
                payload = null;
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
