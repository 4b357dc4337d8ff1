/*
 * Sends a Vector of uids with the usual header, followed by a flag byte and an
 * ENUM_ADD_BUDDY_SERVER_OP byte. The field declarations put uidList first, but the wire order is
 * header ints, list, flag, op, and marshall2 and unmarshall both follow that order.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

public final class UidVectorOpPacket
        implements
            Marshallable {
    @Override
    public final int size2() {
        // 12 header bytes + ProtoCodec list size + 1 for flag + 1 for op.
        return 12 + ProtoCodec.sizeOf(uidList) + 1 + 1;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);

        ProtoCodec.writeList(out, uidList, Integer.class);
        out.put(flag);
        // op must be set before marshalling, or this throws NullPointerException.
        out.put(op.value);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            myUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            ProtoCodec.readList(in, uidList, Integer.class);
            flag = in.get();
            // The op byte is required; fromValue maps it back to an enum constant, and a missing
            // byte becomes InvalidProtocolData.
            op = ENUM_ADD_BUDDY_SERVER_OP.fromValue(in.get());
        } catch (BufferUnderflowException e) {
        	e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    public Vector<Integer> uidList = new Vector<Integer>();
    public byte flag;
    public ENUM_ADD_BUDDY_SERVER_OP op;
	public int myUid;
	public int appId;
	public int seqId;
}
