/*
 * Encodes and decodes a request of three ints followed by one string. size2 is 12 fixed bytes plus
 * ProtoCodec's size for the string. The string is written and read last in both directions.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class UpdateBuddyRemarkReq implements Marshallable {
    public int appId;
    public int seqId;
    public int buddyUid;
    public String remark;

    @Override
    public int size2() {
        return 4 + 4 + 4 + ProtoCodec.calcMarshallSize(remark);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(appId);
        bb.putInt(seqId);
        bb.putInt(buddyUid);
        // The remark goes after the three ints; moving it earlier would shift the offsets of the
        // ints that follow it.
        ProtoCodec.marshall(bb, remark);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            appId = bb.getInt();
            seqId = bb.getInt();
            buddyUid = bb.getInt();
            remark = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
