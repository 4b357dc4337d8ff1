/*
 * Serializes a server-side add-buddy notice: four ints, then buddyName and leftMsg as ProtoCodec
 * strings, then an op byte. marshall2 and unmarshall keep the same order. Because op comes after
 * both variable-length strings, a reader cannot reach op without decoding the strings first.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

public final class AddBuddyServerInfo
        implements
            Marshallable {
    @Override
    public final int size2() {
        // 17 is the four ints (16) plus the op byte (1); each string adds its own encoded size
        // from ProtoCodec.sizeOf.
        return 17 + ProtoCodec.sizeOf(buddyName)
                + ProtoCodec.sizeOf(leftMsg);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(buddyUid);
        ProtoCodec.write(out, buddyName);
        ProtoCodec.write(out, leftMsg);
        // op must not be null here, or marshalling throws NullPointerException after the strings
        // are already written.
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
            buddyName = ProtoCodec.readString(in);
            leftMsg = ProtoCodec.readString(in);
            // fromValue maps the final byte back to an enum constant; if the buffer has run out,
            // the underflow becomes InvalidProtocolData.
            op = ENUM_ADD_BUDDY_SERVER_OP.fromValue(in.get());
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }

    }

    public int myUid;
    public int appId;
    public int seqId;
    public int buddyUid;
    public String buddyName;
    public String leftMsg;
    public ENUM_ADD_BUDDY_SERVER_OP op;
}
