package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.ProtoInfo;

/**
 * One page of a user's posts (type 0) or of the posts the user liked (type 1), after the post
 * whose id is offset (0: from the newest).
 * Answered by PCS_KKVideoPostsRes under 0xCDF1D.
 */
public class PCS_KKGetUserVideosReq implements ProtoInfo {
    public static final int URI = 0xCDE1D;
    public int uid;
    public int seqId;
    public int ownerUid;
    public byte type;
    public long offset;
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
        return 4 + 4 + 4 + 1 + 8 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(ownerUid);
        out.put(type);
        out.putLong(offset);
        out.putInt(count);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            ownerUid = in.getInt();
            type = in.get();
            offset = in.getLong();
            count = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
