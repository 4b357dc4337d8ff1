package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.ProtoInfo;

/**
 * One page of a post's comments (this uri: oldest first, those after lastId, 0 from the first) or
 * of its likes (LIKES_URI: newest first, those before lastId, 0 from the newest), at most count.
 * Answered by PCS_KKCommentsRes or PCS_KKLikesRes.
 */
public class PCS_KKGetPostPageReq implements ProtoInfo {
    public static final int URI = 0xCD41D;
    public static final int LIKES_URI = 0xCDC1D;
    public int uid;
    public int seqId;
    public long postId;
    public long lastId;
    public int count;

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
        return 4 + 4 + 8 + 8 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(postId);
        out.putLong(lastId);
        out.putInt(count);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            postId = in.getLong();
            lastId = in.getLong();
            count = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
