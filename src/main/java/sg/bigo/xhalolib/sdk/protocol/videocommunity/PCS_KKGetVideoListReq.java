package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.ProtoInfo;

/**
 * One page of a video list: listType 1 is the found list (everyone's posts), 0 the focus list
 * (posts of the users the sender follows). The answer is PCS_KKVideoListRes.
 */
public class PCS_KKGetVideoListReq implements ProtoInfo {
    public static final int URI = 0xCD01D;
    public int uid;
    public int seqId;
    public byte listType;
    /** The place of the first post asked (an offset into the list). */
    public int page;
    public int count;
    public int timestamp;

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
        return 4 + 4 + 1 + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.put(listType);
        out.putInt(page);
        out.putInt(count);
        out.putInt(timestamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            listType = in.get();
            page = in.getInt();
            count = in.getInt();
            timestamp = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
