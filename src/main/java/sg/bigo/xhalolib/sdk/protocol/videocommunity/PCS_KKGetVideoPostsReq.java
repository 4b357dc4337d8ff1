/*
 * Encodes a request for posts by id: uid and seqId as ints, then the list of long postIds through
 * ProtoUtil. size, marshall and unmarshall share that order, and unmarshall fills the postIds list
 * the field already holds.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.ProtoInfo;

/**
 * The posts with these ids, answered by PCS_KKVideoPostsRes under 0xCD31D.
 */
public class PCS_KKGetVideoPostsReq implements ProtoInfo {
    /**
     * Adding 0x100 to 0xCD21D gives 0xCD31D, the answer's URI.
     */
    public static final int URI = 0xCD21D;
    public int uid;
    public int seqId;
    public List<Long> postIds = new ArrayList<Long>();

    @Override
    public int getUid() {
        return uid;
    }

    @Override
    public int getSeqId() {
        return seqId;
    }

    @Override
    public int size() {
        // Eight fixed bytes plus ProtoUtil's size for postIds, so the total depends on how many
        // ids are added before marshall.
        return 4 + 4 + ProtoUtil.calcMarshallSize(postIds);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        ProtoUtil.marshall(out, postIds, Long.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            ProtoUtil.readList(in, postIds, Long.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
