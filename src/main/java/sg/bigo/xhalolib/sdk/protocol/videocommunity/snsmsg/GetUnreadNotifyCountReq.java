/*
 * Encodes and decodes a fixed 8-byte request made of two ints, uid then seqId. marshall and
 * unmarshall use the same order, so a marshalled buffer reads back into equal fields. size gives
 * the caller those 8 bytes to allocate before calling marshall.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.ProtoInfo;

public class GetUnreadNotifyCountReq implements ProtoInfo {

    public static final int uri = 0xC8B1D;
    public int uid;
    public int seqId;

    @Override
    public int getSeqId() {
        return uri;
    }

    @Override
    public int getUid() {
        return seqId;
    }

    @Override
    public int size() {
        // Two 4-byte ints: 4 + 4 = 8.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        // Fewer than 8 remaining bytes makes getInt underflow, and that is reported as
        // InvalidProtocolData.
        try {
            uid = out.getInt();
            seqId = out.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Masking with 0xFFFFFFFFL prints each int as unsigned, so an int of -1 logs as
        // 4294967295.
        return "PCS_SNSGetUnreadNotifyCountReq uid = " + (uid & 0xFFFFFFFFL) + " seqid = " + (seqId & 0xFFFFFFFFL);
    }
}
