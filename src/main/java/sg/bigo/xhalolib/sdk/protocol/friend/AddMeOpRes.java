/*
 * Carries the response to an incoming "add me" request: the inviter's uid, then the local uid, app
 * id and sequence id, the inviter name as raw bytes, and an ENUM_ADD_BUDDY_SERVER_OP. The invitor
 * int comes before myUid on the wire, whereas most packets here begin with myUid. marshall2 and
 * unmarshall keep this order, so both must change together.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

public final class AddMeOpRes
        implements
            Marshallable {


    @Override
    public final int size2() {
        // Four ints plus the op byte give 16 + 1 = 17; invitorName adds its ProtoCodec byte-array
        // size.
        return 17 + ProtoCodec.sizeOf(invitorName);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        // 邀请人
        out.putInt(invitor);

        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);

        ProtoCodec.write(out, invitorName);
        // op must be set before encoding, or this line throws NullPointerException.
        out.put(op.value);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // 邀请人
            invitor = in.getInt();
            
            myUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();

            invitorName = ProtoCodec.readBytes(in);
            // 应答操作
            op = ENUM_ADD_BUDDY_SERVER_OP.fromValue(in.get());
        } catch (BufferUnderflowException e) {
            // Any read past the end, including a missing op byte, is reported as
            // InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // invitorName is decoded explicitly as UTF-8 here; when it is null, the concatenation
        // prints "null".
        return "PCS_AddMeOpRes" + " invitor=" + invitor + ", myUid=" + myUid
                + ", appId=" + appId + ", seqId=" + seqId + ", invitorName="
                + (invitorName == null ? null : new String(invitorName, Charset.forName("UTF-8")))
                + ", op=" + op;
    }

    public int invitor;
    public int myUid;
    public int appId;
    public int seqId;
    public byte[] invitorName;
    public ENUM_ADD_BUDDY_SERVER_OP op;
}
