/*
 * The body is a fixed 24 bytes of six ints: appId, uid, seqId, msgId, msgType, status. marshall
 * and unmarshall walk them in the same order, which is the wire order, so reordering them or
 * adding a field means changing both methods and size together.
 */
package sg.bigo.sdk.push.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Acknowledges a push that came over linkd (uri 746013), echoing its seqId, msgId and msgType; status 0 means received.
 */
public final class PCS_ThirdPartyAppPushMsgAck implements Marshallable {
    public int appId;
    public int uid;
    public int seqId;
    public int msgId;
    public int msgType;
    public int status;

    @Override
    public int size() {
        // Six four-byte fields give 24.
        return 24;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(msgId);
        out.putInt(msgType);
        out.putInt(status);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            msgId = in.getInt();
            msgType = in.getInt();
            status = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // appId and uid are left out of the printed form.
        return "PCS_ThirdPartyAppPushMsgAck{" + "msgId=" + msgId + ", msgType=" + msgType + ", seqId=" + seqId + ", status=" + status + "}";
    }
}
