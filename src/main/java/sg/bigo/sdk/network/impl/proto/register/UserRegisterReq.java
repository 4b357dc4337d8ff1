/*
 * Carries the register request as one flat sequence: four strings, the 8-byte appId, seqId and
 * flags, two more strings, the extras map, networkType, lastErrorCode and operator. size, marshall
 * and unmarshall walk the fields in that same order. A new field must therefore go into all three
 * at the same spot. A truncated body ends unmarshall with InvalidProtocolData, and the fields read
 * before the cut stay set.
 */
package sg.bigo.sdk.network.impl.proto.register;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * Registers this device's account with lbs (uri 770817); answered by {@link UserRegisterRes}
 * (uri 771329). flags: 0x1 auto login, 0x2 extraInfo attached.
 */
public final class UserRegisterReq implements Marshallable {
    public String account;
    public String deviceId;
    public String model;
    public String clientInfo;
    public long appId;
    public int seqId;
    public int flags;
    public String channel;
    public String extraInfo;
    /**
     * Starts empty rather than null, so size and marshall always have a map to encode; unmarshall
     * reads into this same map.
     */
    public HashMap<String, String> extras = new HashMap<>();
    public int networkType;
    public int lastErrorCode;
    public String operator;

    @Override
    public int size() {
        // The 8 is the long appId and the first two 4s are seqId and flags; the trailing 4 + 4 are
        // networkType and lastErrorCode. calcMarshallSize sizes each string and the map.
        return ProtoEncoder.calcMarshallSize(account) + ProtoEncoder.calcMarshallSize(deviceId)
                + ProtoEncoder.calcMarshallSize(model) + ProtoEncoder.calcMarshallSize(clientInfo) + 8 + 4 + 4
                + ProtoEncoder.calcMarshallSize(channel) + ProtoEncoder.calcMarshallSize(extraInfo)
                + ProtoEncoder.calcMarshallSize(extras) + 4 + 4 + ProtoEncoder.calcMarshallSize(operator);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoEncoder.marshall(out, account);
        ProtoEncoder.marshall(out, deviceId);
        ProtoEncoder.marshall(out, model);
        ProtoEncoder.marshall(out, clientInfo);
        out.putLong(appId);
        out.putInt(seqId);
        out.putInt(flags);
        ProtoEncoder.marshall(out, channel);
        ProtoEncoder.marshall(out, extraInfo);
        // The map is written with String as its value class, and unmarshall reads it back with
        // String keys and values to match.
        ProtoEncoder.marshall(out, extras, String.class);
        out.putInt(networkType);
        out.putInt(lastErrorCode);
        return ProtoEncoder.marshall(out, operator);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            account = ProtoEncoder.unMarshallString(in);
            deviceId = ProtoEncoder.unMarshallString(in);
            model = ProtoEncoder.unMarshallString(in);
            clientInfo = ProtoEncoder.unMarshallString(in);
            appId = in.getLong();
            seqId = in.getInt();
            flags = in.getInt();
            channel = ProtoEncoder.unMarshallString(in);
            extraInfo = ProtoEncoder.unMarshallString(in);
            ProtoEncoder.unMarshall(in, extras, String.class, String.class);
            networkType = in.getInt();
            lastErrorCode = in.getInt();
            operator = ProtoEncoder.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Leaves out deviceId, model, clientInfo, extraInfo, extras and operator.
        return "UserRegisterReq{account=" + account + ", appId=" + appId + ", seqId=" + seqId + ", flags=" + flags
                + ", channel=" + channel + ", networkType=" + networkType + ", lastErrorCode=" + lastErrorCode + "}";
    }
}
