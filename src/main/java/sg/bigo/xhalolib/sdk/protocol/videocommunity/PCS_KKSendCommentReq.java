/*
 * Encodes and decodes a comment request: uid, seqId, a type byte, the long postId and parentId,
 * the content string and the mentioned uids. size, marshall and unmarshall follow that one order,
 * with the string and the list delegated to ProtoUtil.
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
 * A comment on a post (type 0), or a reply to the comment parentId (type 1), with the uids it
 * mentions. Answered by PCS_KKOpRes under 0xCD71D with the new comment's id.
 */
public class PCS_KKSendCommentReq implements ProtoInfo {
    /**
     * 0xCD61D + 0x100 = 0xCD71D, the answer's URI.
     */
    public static final int URI = 0xCD61D;
    public int uid;
    public int seqId;
    public byte type;
    public long postId;
    public long parentId;
    public String content;
    public List<Integer> atUids = new ArrayList<Integer>();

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
        // 25 fixed bytes (4 + 4 + 1 + 8 + 8) plus ProtoUtil's size for content and for atUids.
        return 4 + 4 + 1 + 8 + 8 + ProtoUtil.calcMarshallSize(content) + ProtoUtil.calcMarshallSize(atUids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.put(type);
        out.putLong(postId);
        // parentId is written for both types, so a comment on a post (type 0) still takes these
        // eight bytes.
        out.putLong(parentId);
        ProtoUtil.marshall(out, content);
        ProtoUtil.marshall(out, atUids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            type = in.get();
            postId = in.getLong();
            parentId = in.getLong();
            content = ProtoUtil.unMarshallShortString(in);
            ProtoUtil.readList(in, atUids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
