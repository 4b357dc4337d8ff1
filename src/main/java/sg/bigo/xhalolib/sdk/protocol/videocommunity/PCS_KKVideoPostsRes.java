package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.ProtoInfo;

/**
 * The answer to PCS_KKGetVideoPostsReq (this uri) and to PCS_KKGetUserVideosReq (USER_VIDEOS_URI): a result code (0 success) and the entries. Only decoded on this side, so size and marshall
 * throw.
 */
public class PCS_KKVideoPostsRes implements ProtoInfo {
    public static final int URI = 0xCD31D;
    public static final int USER_VIDEOS_URI = 0xCDF1D;
    public int seqId;
    public int resCode;
    public List<VideoPost> items = new ArrayList<VideoPost>();

    @Override
    public int getUid() {
        return 0;
    }

    @Override
    public int getSeqId() {
        return seqId;
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            ProtoUtil.readList(in, items, VideoPost.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
