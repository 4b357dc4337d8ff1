/*
 * Lists one member as three 32-bit ints (uid, client version, terminal type), written and read in
 * that order, always 12 bytes.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * One member named in a channel request: uid, client version and terminal type (4: phone).
 */
public class PUidInfo implements Marshallable {
    public int uid;
    public int clientVersion;
    public int terminalType;

    @Override
    public int size() {
        return 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(clientVersion);
        out.putInt(terminalType);
        return out;
    }

    /**
     * A short buffer yields InvalidProtocolData after any complete fields are stored, so a reused
     * instance can end up mixing old and new values.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            clientVersion = in.getInt();
            terminalType = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * Unlike the call messages, uid prints signed here, so a uid above 2147483647 shows as
     * negative.
     */
    @Override
    public String toString() {
        return "PUidInfo{"
                + " uid=" + uid
                + " clientVersion=" + clientVersion
                + " terminalType=" + terminalType + "}";
    }
}
