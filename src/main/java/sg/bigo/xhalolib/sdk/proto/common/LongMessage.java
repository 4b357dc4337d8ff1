/*
 * A fixed 16-byte message holding a status int, a time long and a count int. marshall2 and
 * unmarshall use the same field order.
 */
package sg.bigo.xhalolib.sdk.proto.common;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class LongMessage implements Marshallable {
    public int status;
    public long time;
    public int count;

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(status);
        out.putLong(time);
        out.putInt(count);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // An underflow on any of the three reads becomes InvalidProtocolData. Fields read before
        // the failure keep their new values.
        try {
            status = in.getInt();
            time = in.getLong();
            count = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int size2() {
        // 4 bytes for status, 8 for time and 4 for count.
        return 4 + 8 + 4;
    }
}
