package sg.bigo.sdk.push.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.sdk.push.PushPayload;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * A push that came over linkd (uri 745757): its seqId, msgId and msgType (echoed in the ack),
 * then the payload as {@link PushPayload} marshalls it; it is dispatched as that payload.
 */
public final class PCS_ThirdPartyAppPushMsg extends PushPayload {
    public int seqId;
    public int msgId;
    public int msgType;

    @Override
    public int size() {
        return 12 + super.size();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(msgId);
        out.putInt(msgType);
        return super.marshall(out);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            msgId = in.getInt();
            msgType = in.getInt();
            super.unmarshall(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_ThirdPartyAppPushMsg{seqId=" + seqId + ", msgId=" + msgId + ", msgType=" + msgType + ", " + super.toString() + "}";
    }
}
