/*
 * Encodes and decodes a fixed 17-byte acknowledgement of an add-buddy request: four ints in the
 * buffer's byte order, then one flag byte. marshall2 and unmarshall use the same field order, so a
 * change to one must be mirrored in the other.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class AddBuddyAck
        implements
            Marshallable {
    @Override
    public final int size2() {
        // Four 4-byte ints plus one flag byte gives 16 + 1 = 17; this must match exactly what
        // marshall2 writes.
        return 17;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);

        out.putInt(buddyUid);
        out.put(flag);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            myUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            buddyUid = in.getInt();
            // The trailing flag is optional on read; when no byte is left, flag keeps the value it
            // already held, which is 0 on a fresh object.
            if (in.hasRemaining()) {
                flag = in.get();
            }
        } catch (BufferUnderflowException e) {
        	e.printStackTrace();
            // A buffer shorter than the four ints surfaces to callers as InvalidProtocolData,
            // after the stack trace is printed.
            throw new InvalidProtocolData(e);
        }
    }

    public int myUid;
    public int appId;
    public int seqId;
    public int buddyUid;
    public byte flag;
}
