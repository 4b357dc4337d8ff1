/*
 * Holds an add-buddy message with text attached: four ints, then buddyName, leftMsg and remark as
 * ProtoCodec strings, then one source byte. Encoding and decoding walk the fields in the same
 * order. Every field is required on read, so a truncated buffer surfaces as InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class AddBuddyWithMsgInfo
        implements
            Marshallable {
    @Override
    public final int size2() {
        // 17 = 16 bytes of ints + 1 source byte; the three strings each add their own ProtoCodec
        // size.
        return 17 + ProtoCodec.sizeOf(buddyName)
                + ProtoCodec.sizeOf(leftMsg) + ProtoCodec.sizeOf(remark);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(buddyUid);
        ProtoCodec.write(out, buddyName);
        ProtoCodec.write(out, leftMsg);
        ProtoCodec.write(out, remark);
        // source is last on the wire, after all three strings, so the string encodings must be
        // exact for source to be read back correctly.
        out.put(source);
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
            remark = ProtoCodec.readString(in);
            // Unlike AddMeReq, source is read without checking remaining bytes, so a missing
            // source byte rejects the packet.
            source = in.get();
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
    public String remark;
    public byte source;
}
