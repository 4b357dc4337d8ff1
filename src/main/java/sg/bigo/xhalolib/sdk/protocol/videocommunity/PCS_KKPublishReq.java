/*
 * Encodes and decodes a publish request in this order: uid and seqId, the video and cover strings,
 * the width and height ints, the text and meta strings, and the list of mentioned int uids. size,
 * marshall and unmarshall all follow that order, with the strings and the list handed to
 * ProtoUtil. A field added to one of the three must be added at the same place in the other two.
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
 * Publishes a video post: the uploaded video and cover, the size, the text, the media meta (JSON
 * of size and duration) and the mentioned uids. Answered by PCS_KKOpRes under 0xCE11D with the
 * post's id.
 */
public class PCS_KKPublishReq implements ProtoInfo {
    public static final int URI = 0xCE01D;
    public int uid;
    public int seqId;
    public String videoUrl;
    public String coverUrl;
    public int width;
    public int height;
    public String text;
    public String meta;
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
        // Sixteen fixed bytes for the four ints, plus ProtoUtil's size for each string and for the
        // list. The total therefore grows with the text, the meta and the number of mentions.
        return 4 + 4 + ProtoUtil.calcMarshallSize(videoUrl) + ProtoUtil.calcMarshallSize(coverUrl) + 4 + 4 + ProtoUtil.calcMarshallSize(text) + ProtoUtil.calcMarshallSize(meta) + ProtoUtil.calcMarshallSize(atUids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        ProtoUtil.marshall(out, videoUrl);
        ProtoUtil.marshall(out, coverUrl);
        out.putInt(width);
        out.putInt(height);
        ProtoUtil.marshall(out, text);
        ProtoUtil.marshall(out, meta);
        ProtoUtil.marshall(out, atUids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            videoUrl = ProtoUtil.unMarshallShortString(in);
            coverUrl = ProtoUtil.unMarshallShortString(in);
            width = in.getInt();
            height = in.getInt();
            text = ProtoUtil.unMarshallShortString(in);
            meta = ProtoUtil.unMarshallShortString(in);
            // Fills the atUids list the field already holds. The earlier fields stay set if this
            // read underflows.
            ProtoUtil.readList(in, atUids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
