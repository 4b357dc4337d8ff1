/*
 * Inbound-only wrapper for a single int result code. size2 and marshall2 throw.
 */
package sg.bigo.xhalolib.sdk.proto.common;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ResultCode implements Marshallable {
    public int result;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Fewer than 4 remaining bytes raise InvalidProtocolData instead of
        // BufferUnderflowException.
        try {
            result = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // The result is masked to print unsigned, so -1 shows as res(4294967295) followed by a
        // space.
        String string = "res" + "(" + (((long) result) & 0xffffffffL) + ") ";
        return "" + string;
    }
}
