/*
 * Carries a sequence id, a client version string, a platform and a uid, and can be both written
 * and read. marshall emits them in that order and unmarshall reads them back the same way.
 */
package sg.bigo.xhalolib.sdk.protocol.emotion;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

public final class GetEmotionReq implements Marshallable {
    public GetEmotionReq() {
    }

    /**
     * 8 bytes for seqId, the encoded clientVersion, then 4 bytes each for platform and uid.
     */
    @Override
    public int size() {
        return 8 + ProtoEncoder.stringSize(clientVersion) + 4 + 4;
    }

    public long seqId;
    public String clientVersion;
    /**
     * New instances start with 1 here; unmarshall overwrites it with the decoded value.
     */
    public int platform = 1;
    public int uid;

    @Override
    public String toString() {
        return "PCS_GetEmotionReq{"
                + "seqId=" + seqId
                + ",clientVersion=" + clientVersion
                + ",platform=" + platform
                + ",uid=" + uid
                + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(seqId);
        ProtoEncoder.writeString(out, clientVersion);
        out.putInt(platform);
        out.putInt(uid);
        return out;
    }

    /**
     * A buffer that runs out mid-read raises BufferUnderflowException, which is rewrapped as
     * InvalidProtocolData so callers handle one error type. Fields read before the failure keep
     * their new values.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getLong();
            clientVersion = ProtoEncoder.readString(in);
            platform = in.getInt();
            uid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
