/*
 * Request message carrying the sender's uid, a sequence id and a list of 64-bit user ids. size,
 * marshall and unmarshall all follow one order: uid, seqId, then the list. A buffer written by
 * marshall therefore reads back field for field.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.ProtoInfo;

/**
 * Asks for the latest post abstract of each user; answered by GetPostAbstractsRes.
 */
public class GetPostAbstractsReq implements ProtoInfo {

    public static final int uri = 0xC9B1D;
    public int uid;
    public int seqId;
    public List<Long> uids = new ArrayList<Long>();

    @Override
    public int getSeqId() {
        return seqId;
    }

    @Override
    public int getUid() {
        return uid;
    }

    @Override
    public int size() {
        // The 8 covers the two ints uid and seqId; the list adds whatever ProtoUtil counts for it,
        // so an empty list still adds its own encoded size.
        return 8 + ProtoUtil.calcMarshallSize(uids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        ProtoUtil.marshall(out, uids, Long.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            ProtoUtil.readList(in, uids, Long.class);
        } catch (BufferUnderflowException e) {
            // A buffer cut short surfaces as the checked InvalidProtocolData instead of an
            // unchecked underflow, so callers handle one failure type.
            throw new InvalidProtocolData(e);
        }
    }
}
