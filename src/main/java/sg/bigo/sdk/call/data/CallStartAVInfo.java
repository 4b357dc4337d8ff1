package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tells the app to start the media of a call: channel sid, call id, the request and answer times of the channel, the media cookie and flags, the peer and its extras.
 */
public class CallStartAVInfo implements Parcelable {
    public int sid;
    public int ssrcId;
    public long reqTs;
    public long resTs;
    public byte[] cookie;
    public int mediaFlag;
    public int peerUid;
    public byte[] extraInfo;

    public CallStartAVInfo() {
    }

    CallStartAVInfo(Parcel in) {
        sid = in.readInt();
        ssrcId = in.readInt();
        reqTs = in.readLong();
        resTs = in.readLong();
        cookie = in.createByteArray();
        mediaFlag = in.readInt();
        peerUid = in.readInt();
        extraInfo = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sid);
        dest.writeInt(ssrcId);
        dest.writeLong(reqTs);
        dest.writeLong(resTs);
        dest.writeByteArray(cookie);
        dest.writeInt(mediaFlag);
        dest.writeInt(peerUid);
        dest.writeByteArray(extraInfo);
    }

    public static final Parcelable.Creator<CallStartAVInfo> CREATOR = new CallStartAVInfoCreator();
}
