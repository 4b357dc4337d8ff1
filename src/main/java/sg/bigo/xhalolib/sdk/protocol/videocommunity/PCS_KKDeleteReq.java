/*
 * Encodes and decodes a fixed 25-byte delete request: uid, seqId, a type byte, then the long id
 * and the long postId, in that order both ways. getUid and getSeqId expose the fields through the
 * ProtoInfo interface.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.ProtoInfo;

/**
 * Deletes the sender's post (type 0), comment (1) or like (2) with this id on postId. Answered
 * by PCS_KKOpRes under 0xCDB1D.
 */
public class PCS_KKDeleteReq implements ProtoInfo {
    /**
     * The answer's URI, 0xCDB1D, is this value plus 0x100.
     */
    public static final int URI = 0xCDA1D;
    public int uid;
    public int seqId;
    public byte type;
    public long id;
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
        // 4 (uid) + 4 (seqId) + 1 (type) + 8 (id) + 8 (postId) = 25 bytes.
        return 4 + 4 + 1 + 8 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.put(type);
        out.putLong(id);
        out.putLong(postId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            type = in.get();
            id = in.getLong();
            postId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
