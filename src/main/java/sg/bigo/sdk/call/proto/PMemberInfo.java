package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/** One member of a multi-user channel as the channel answer lists it: uid and app id. */
public class PMemberInfo implements Marshallable {
    public int uid;
    public int appId;

    @Override
    public int size() {
        return 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
