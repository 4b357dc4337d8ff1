package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.ProtoInfo;

/**
 * The answer to a comment (COMMENT_URI), a like (LIKE_URI), a delete (DELETE_URI) or a publish
 * (PUBLISH_URI): a result code (0 success), the id of what was made or deleted and the server's
 * time in seconds.
 */
public class PCS_KKOpRes implements ProtoInfo {
    public static final int COMMENT_URI = 0xCD71D;
    public static final int LIKE_URI = 0xCD91D;
    public static final int DELETE_URI = 0xCDB1D;
    public static final int PUBLISH_URI = 0xCE11D;
    public int seqId;
    public int resCode;
    public long id;
    public int timestamp;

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
        return 4 + 4 + 8 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        out.putLong(id);
        out.putInt(timestamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            id = in.getLong();
            timestamp = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
