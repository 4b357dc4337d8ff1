/*
 * Carries four ids plus two lists of IpInfo entries, one for media proxies and one for video
 * proxies, and converts them to and from a ByteBuffer. ProtoCodec writes and reads the lists after
 * the fixed 16-byte block of ids. So size2 adds ProtoCodec's computed list sizes to 16, and
 * marshall2 and unmarshall must keep this same order.
 */
package sg.bigo.xhalolib.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.IpInfo;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class CallMediaServerList implements Marshallable {
    public int reqId;
    public int srcId;
    public int sid;
    public int uid;
    public Vector<IpInfo> mediaProxyInfo = new Vector<IpInfo>();
    public Vector<IpInfo> videoProxyInfo = new Vector<IpInfo>();

    @Override
    public final String toString() {
        // Masking with 0xffffffffL prints each id as unsigned, so an id stored as -1 shows as
        // 4294967295.
        String str = "mReqId:" + (reqId & 0xffffffffL);
        str += "mSrcId:" + (srcId & 0xffffffffL);
        str += "mSid:" + (sid & 0xffffffffL);
        str += "mUid:" + (uid & 0xffffffffL);

        str += " mMediaProxyInfo size:" + mediaProxyInfo.size();
        str += " mVideoProxyInfo size:" + videoProxyInfo.size() + "\n";
        // Each entry gets its own line, tagged [MS] for media proxies and [VS] for video proxies,
        // after a header line that gives both counts.
        for (IpInfo i : mediaProxyInfo) {
            str += "[MS]" + i.toString() + "\n";
        }
        for (IpInfo i : videoProxyInfo) {
            str += "[VS]" + i.toString() + "\n";
        }

        return str;
    }

    @Override
    public final int size2() {
        // 16 covers reqId, srcId, sid and uid at 4 bytes each.
        return 16
            + ProtoCodec.calcMarshallSize(mediaProxyInfo)
            + ProtoCodec.calcMarshallSize(videoProxyInfo)
        ;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(reqId);
        buffer.putInt(srcId);
        buffer.putInt(sid);
        buffer.putInt(uid);
        ProtoCodec.marshall(buffer, mediaProxyInfo, IpInfo.class);
        ProtoCodec.marshall(buffer, videoProxyInfo, IpInfo.class);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            reqId = buffer.getInt();
            srcId = buffer.getInt();
            sid = buffer.getInt();
            uid = buffer.getInt();
            ProtoCodec.unMarshall(buffer, mediaProxyInfo, IpInfo.class);
            ProtoCodec.unMarshall(buffer, videoProxyInfo, IpInfo.class);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
