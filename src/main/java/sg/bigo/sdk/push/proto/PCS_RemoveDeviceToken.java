/*
 * The body is two four-byte ints, uid then appId, eight bytes in all, in the same order in size,
 * marshall and unmarshall; a short buffer becomes InvalidProtocolData.
 */
package sg.bigo.sdk.push.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Asks the server to forget the device's push token (uri 138269, answered on 138525).
 */
public final class PCS_RemoveDeviceToken implements Marshallable {
    public int uid;
    public int appId;

    @Override
    public int size() {
        return 8;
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

    @Override
    public String toString() {
        // Masking with 0xffffffffL prints uid as unsigned, so a uid of 0x80000000 shows as
        // 2147483648, not -2147483648.
        return "PCS_RemoveDeviceToken{" + "uid=" + (uid & 0xffffffffL) + ", appId=" + appId + "}";
    }
}
