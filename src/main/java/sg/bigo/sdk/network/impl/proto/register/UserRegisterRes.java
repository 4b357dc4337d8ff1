/*
 * Encodes and decodes lbs's register answer as five ints, the cookie bytes, the token, userFlags,
 * the TCP and UDP linkd address lists, loginStatus and loginExtra. size, marshall and unmarshall
 * all use that order. The two address vectors start empty, and unmarshall fills them in place. A
 * truncated body raises InvalidProtocolData, with the fields before the cut already set.
 */
package sg.bigo.sdk.network.impl.proto.register;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * lbs's answer to {@link UserRegisterReq} (uri 771329): resCode 200 carries the account (uid,
 * cookie, token, appId, flags) and the linkd addresses to connect to.
 */
public final class UserRegisterRes implements Marshallable {
    public int resCode;
    public int uid;
    public int shortId;
    public int appId;
    public int requestAppId;
    public byte[] cookie;
    public String token;
    public int userFlags;
    public Vector<IpInfo> linkdTcpAddrs = new Vector<>();
    public Vector<IpInfo> linkdUdpAddrs = new Vector<>();
    public int loginStatus;
    public String loginExtra;

    @Override
    public int size() {
        // 4 * 5 covers resCode, uid, shortId, appId and requestAppId; the two lone 4s are
        // userFlags and loginStatus.
        return 4 * 5 + ProtoEncoder.calcMarshallSize(cookie) + ProtoEncoder.calcMarshallSize(token) + 4
                + ProtoEncoder.calcMarshallSize(linkdTcpAddrs) + ProtoEncoder.calcMarshallSize(linkdUdpAddrs) + 4
                + ProtoEncoder.calcMarshallSize(loginExtra);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putInt(uid);
        out.putInt(shortId);
        out.putInt(appId);
        out.putInt(requestAppId);
        ProtoEncoder.marshall(out, cookie);
        ProtoEncoder.marshall(out, token);
        out.putInt(userFlags);
        // Each address list is written with IpInfo as its element class and read back with the
        // same class in unmarshall.
        ProtoEncoder.marshall(out, linkdTcpAddrs, IpInfo.class);
        ProtoEncoder.marshall(out, linkdUdpAddrs, IpInfo.class);
        out.putInt(loginStatus);
        return ProtoEncoder.marshall(out, loginExtra);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            uid = in.getInt();
            shortId = in.getInt();
            appId = in.getInt();
            requestAppId = in.getInt();
            cookie = ProtoEncoder.unMarshallBytes(in);
            token = ProtoEncoder.unMarshallString(in);
            userFlags = in.getInt();
            ProtoEncoder.unMarshall(in, linkdTcpAddrs, IpInfo.class);
            ProtoEncoder.unMarshall(in, linkdUdpAddrs, IpInfo.class);
            loginStatus = in.getInt();
            loginExtra = ProtoEncoder.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
