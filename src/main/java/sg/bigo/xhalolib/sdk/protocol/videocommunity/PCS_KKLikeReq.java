/*
 * Encodes and decodes a fixed 18-byte request: uid, seqId, the single bytes type and op, then the
 * long postId, in that order both ways.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.ProtoInfo;

/**
 * A like of a post. Answered by PCS_KKOpRes under 0xCD91D with the like's id.
 */
public class PCS_KKLikeReq implements ProtoInfo {
    /**
     * Plus 0x100, this value gives 0xCD91D, the answer's URI.
     */
    public static final int URI = 0xCD81D;
    public int uid;
    public int seqId;
    public byte type;
    public byte op;
    public long postId;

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
        // 4 + 4 + 1 + 1 + 8 = 18 bytes, with type and op taking one byte each.
        return 4 + 4 + 1 + 1 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.put(type);
        out.put(op);
        out.putLong(postId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            type = in.get();
            op = in.get();
            postId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
