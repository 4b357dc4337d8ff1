/*
 * Uses the same 17-byte layout as an add-buddy acknowledgement, except that the last byte is
 * mapped to an ENUM_ADD_BUDDY_SERVER_OP. size() and marshall() only forward to size2() and
 * marshall2(), so both entry points report the same length and produce the same bytes. unmarshall
 * reads the fields in the order marshall2 writes them.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

public final class AddBuddyOpAck
        implements
            Marshallable {

    @Override
    public final int size() {
        return size2();
    }

    public final int size2() {
        // 16 bytes for myUid, appId, seqId and buddyUid, plus 1 byte for op.value.
        return 17;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        return marshall2(out);
    }

    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);

        out.putInt(buddyUid);
        // op must be set before marshalling; a null op throws NullPointerException at this line.
        out.put(op.value);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            myUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();

            buddyUid = in.getInt();
            // Unlike the flag in AddBuddyAck, the op byte is required here, so a buffer ending
            // after buddyUid becomes InvalidProtocolData.
            op = ENUM_ADD_BUDDY_SERVER_OP.fromValue(in.get());
        } catch (BufferUnderflowException e) {
        	e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    public int myUid;
    public int appId;
    public int seqId;
    public int buddyUid;
    public ENUM_ADD_BUDDY_SERVER_OP op;
}
