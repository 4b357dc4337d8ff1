/*
 * The body is three ints (uid, appId, tokenType) followed by deviceToken in ProtoEncoder's
 * byte-array form. size adds those 12 fixed bytes to ProtoEncoder's size for the token, and
 * marshall and unmarshall follow the same order.
 */
package sg.bigo.sdk.push.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * Hands the device's push token to the server (uri 134429, answered on 134685). tokenType names the push service, and its LINKD form asks for pushes over linkd too.
 */
public final class PCS_UpdateDeviceToken implements Marshallable {
    public static final int TOKEN_TYPE_GCM = 1;
    public static final int TOKEN_TYPE_MIPUSH = 2;
    public static final int TOKEN_TYPE_HWPUSH = 3;
    /**
     * Each LINKD type is its plain type plus 10: GCM 1 becomes 11, MIPUSH 2 becomes 12, HWPUSH 3
     * becomes 13.
     */
    public static final int TOKEN_TYPE_GCM_LINKD = 11;
    public static final int TOKEN_TYPE_MIPUSH_LINKD = 12;
    public static final int TOKEN_TYPE_HWPUSH_LINKD = 13;

    public int uid;
    public int appId;
    public int tokenType;
    public byte[] deviceToken;

    @Override
    public int size() {
        return 12 + ProtoEncoder.calcMarshallSize(deviceToken);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(tokenType);
        // The buffer that ProtoEncoder.marshall returns is kept and handed back, so callers get
        // whatever buffer it gives.
        out = ProtoEncoder.marshall(out, deviceToken);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
            tokenType = in.getInt();
            deviceToken = ProtoEncoder.unMarshallBytes(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // deviceToken is not printed; uid shows unsigned.
        return "PCS_UpdateDeviceToken{" + "uid=" + (uid & 0xffffffffL) + ", appId=" + appId + ", tokenType=" + tokenType + "}";
    }
}
