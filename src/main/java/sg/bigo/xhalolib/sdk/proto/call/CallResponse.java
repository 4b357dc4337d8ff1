/*
 * Holds a call reply with a text dump for logs: a result code, four ids, an optional cookie, two
 * timestamps and two IpInfo lists for media and video proxies, encoded both ways. The wire layout
 * is a short, four ints, a short-prefixed cookie, two ints, and then the two lists written by
 * ProtoCodec; marshall2, unmarshall and size2 all follow this layout.
 */
package sg.bigo.xhalolib.sdk.proto.call;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.IpInfo;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class CallResponse implements Marshallable {
    public short resCode;
    public int reqId;
    public int srcId;
    public int sid;
    public int uid;
    public byte[] cookie;
    public int timestamp;
    public int sidTimestamp;
    public Vector<IpInfo> mediaProxyInfo = new Vector<IpInfo>();
    public Vector<IpInfo> videoProxyInfo = new Vector<IpInfo>();

    @Override
    public final String toString() {
        String str = "mResCode:" + resCode;
        str += " mReqid:" + reqId;
        str += " mSrcId:" + (srcId & 0xffffffffL);
        str += " mUid:" + (uid & 0xffffffffL);
        str += " mCookie.len:" + ((cookie == null) ? 0 : cookie.length);
        str += " mTimestamp:" + timestamp;
        str += " mSidTimestamp:" + sidTimestamp;
        str += " mMediaProxyInfo.len:" + ((mediaProxyInfo == null) ? 0 : mediaProxyInfo.size());
        for (IpInfo ipinfo : mediaProxyInfo) {
            str += ipinfo.toString();
        }
        str += "\n";
        str += " mVideoProxyInfo.len:" + ((videoProxyInfo == null) ? 0 : videoProxyInfo.size());
        for (IpInfo ipinfo : videoProxyInfo) {
            str += ipinfo.toString();
        }
        return str;
    }

    @Override
    public int size2() {
        // 28 is resCode 2, four ids 16, cookie length prefix 2, timestamp 4 and sidTimestamp 4.
        // The cookie bytes and the lists are added on top, so a 10-byte cookie and two lists that
        // ProtoCodec sizes at 4 bytes each give 28 + 10 + 8 = 46.
        int len = 28;
        if (cookie != null)
            len += cookie.length;

        len += ProtoCodec.calcMarshallSize(mediaProxyInfo);
        len += ProtoCodec.calcMarshallSize(videoProxyInfo);
        return len;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putShort(resCode);
        buffer.putInt(reqId);
        buffer.putInt(srcId);
        buffer.putInt(sid);
        buffer.putInt(uid);

        // A null or empty cookie is written as just a zero length prefix, which unmarshall reads
        // back as null.
        if (cookie != null && cookie.length != 0) {
            buffer.putShort((short) cookie.length);
            try {
                buffer.put(cookie, 0, cookie.length);
            } catch (BufferOverflowException e) {
                e.printStackTrace();
            }
        } else {
            buffer.putShort((short) 0);
        }
        buffer.putInt(timestamp);
        buffer.putInt(sidTimestamp);
        ProtoCodec.marshall(buffer, mediaProxyInfo, IpInfo.class);
        ProtoCodec.marshall(buffer, videoProxyInfo, IpInfo.class);

        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            resCode = buffer.getShort();
            reqId = buffer.getInt();
            srcId = buffer.getInt();
            sid = buffer.getInt();
            uid = buffer.getInt();
            // The cookie length is a signed short. A negative value is rejected as invalid, zero
            // leaves cookie null, and any other value reads exactly that many bytes.
            short l = buffer.getShort();
            if (l < 0)
                throw new InvalidProtocolData(1);
            if (l > 0) {
                cookie = new byte[l];
                buffer.get(cookie, 0, l);
            } else {
                cookie = null;
            }
            timestamp = buffer.getInt();
            sidTimestamp = buffer.getInt();
            ProtoCodec.unMarshall(buffer, mediaProxyInfo, IpInfo.class);
            ProtoCodec.unMarshall(buffer, videoProxyInfo, IpInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
