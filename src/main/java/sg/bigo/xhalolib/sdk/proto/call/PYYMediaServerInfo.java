/*
 * Carries a call's media server data as both a Marshallable and an Android Parcelable: a source
 * id, a pip uid, a timestamp, an opaque cookie, and the media and video proxy lists. Parcel
 * support reuses the binary form. writeToParcel marshals into a byte array sized by size2 and
 * stores it, and the Parcel constructor used by CREATOR reads that array back and passes it to
 * unmarshall. The field order is the same in marshall2 and unmarshall, and ProtoCodec encodes the
 * cookie and both lists.
 */
package sg.bigo.xhalolib.sdk.proto.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.IpInfo;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class PYYMediaServerInfo implements Parcelable, Marshallable {
    public int srcId;
    public int pipUid;
    public int timestamp;
    public byte[] cookie;
    public Vector<IpInfo> mediaProxyInfo = new Vector<IpInfo>();
    public Vector<IpInfo> videoProxyInfo = new Vector<IpInfo>();

    public PYYMediaServerInfo() {
    }

    /**
     * Called by CREATOR when Android rebuilds the object from a Parcel.
     */
    PYYMediaServerInfo(Parcel source) {
        readFromParcel(source);
    }

    public static final Creator<PYYMediaServerInfo> CREATOR = new Creator<PYYMediaServerInfo>() {
        @Override
        public PYYMediaServerInfo createFromParcel(Parcel source) {
            return new PYYMediaServerInfo(source);
        }

        @Override
        public PYYMediaServerInfo[] newArray(int size) {
            return new PYYMediaServerInfo[size];
        }
    };

    public String toString() {
        String str = "mSrcId:" + srcId;
        str += " mPipUid:" + pipUid;
        str += " mTimestamp:" + timestamp;
        str += " mCookie.len:" + ((cookie == null) ? 0 : cookie.length);
        if (cookie != null && cookie.length > 0)
            str += " mCookie:" + cookie.toString();

        str += " mMediaProxyInfo.len:" + ((mediaProxyInfo == null) ? 0 : mediaProxyInfo.size()) + " ";
        if (mediaProxyInfo != null) {
            for (IpInfo ipinfo : mediaProxyInfo)
                str += ipinfo.toString();
            str += "\n";
        }

        str += " mVideoProxyInfo.len:" + ((videoProxyInfo == null) ? 0 : videoProxyInfo.size());
        if (videoProxyInfo != null) {
            for (IpInfo ipinfo : videoProxyInfo)
                str += ipinfo.toString();
            str += "\n";
        }

        return str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int size2() {
        // 12 covers srcId, pipUid and timestamp at 4 bytes each; ProtoCodec supplies the sizes of
        // the cookie and both lists.
        return 12
            + ProtoCodec.calcMarshallSize(cookie)
            + ProtoCodec.calcMarshallSize(mediaProxyInfo)
            + ProtoCodec.calcMarshallSize(videoProxyInfo)
        ;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(srcId);
        buffer.putInt(pipUid);
        buffer.putInt(timestamp);
        ProtoCodec.marshall(buffer, cookie);
        ProtoCodec.marshall(buffer, mediaProxyInfo, IpInfo.class);
        ProtoCodec.marshall(buffer, videoProxyInfo, IpInfo.class);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            srcId = buffer.getInt();
            pipUid = buffer.getInt();
            timestamp = buffer.getInt();
            cookie = ProtoCodec.unMarshallByteArray(buffer);
            ProtoCodec.unMarshall(buffer, mediaProxyInfo, IpInfo.class);
            ProtoCodec.unMarshall(buffer, videoProxyInfo, IpInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array is exactly size2 bytes, so size2 must match what marshall2 writes or the
        // wrapped buffer will overflow.
        byte[] buf = new byte[size2()];
        marshall2(ByteBuffer.wrap(buf));
        // The length is written ahead of the bytes so readFromParcel can allocate a matching array
        // before readByteArray fills it.
        dest.writeInt(buf.length);
        dest.writeByteArray(buf);
    }

    private void readFromParcel(Parcel source) {
        int len = source.readInt();
        byte[] buf = new byte[len];
        source.readByteArray(buf);
        try {
            unmarshall(ByteBuffer.wrap(buf));
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
        }
    }
}
