package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * The paged member's answer to a StartCall (forwarded under uri 6600): accepted or not, channel
 * sid, who answers, and its description (with the end reason of a refusal).
 */
public class StartCallRes implements Marshallable {
    public boolean accept;
    public int sid;
    public int fromUid;
    public CallExtraKeys peerInfo = new CallExtraKeys();

    @Override
    public int size() {
        return 1 + 4 + 4 + peerInfo.size();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.put((byte) (accept ? 1 : 0));
        out.putInt(sid);
        out.putInt(fromUid);
        return peerInfo.marshall(out);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            accept = in.get() == 1;
            sid = in.getInt();
            fromUid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
        peerInfo.unmarshall(in);
    }
}
