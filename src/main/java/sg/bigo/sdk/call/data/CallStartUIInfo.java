/*
 * Carries an incoming-call description across processes as a Parcelable. writeToParcel writes
 * eleven ints and then two byte arrays in one fixed order, and the Parcel constructor reads them
 * back in that order.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An incoming call as the service hands it to the app: caller, channel sid, call type, the caller's and our call ids (dSrcId, ssrcId), the caller's network, and the extras it sent.
 */
public class CallStartUIInfo implements Parcelable {
    public int fromUid;
    public int sid;
    public int callType;
    public int initCallType;
    public int srcTypeFlag;
    public int feedType;
    public int p2pCallDest;
    public int ssrcId;
    public int dSrcId;
    public int networkType;
    public int callFlags;
    public byte[] reserved;
    public byte[] debug;

    public CallStartUIInfo() {
    }

    /**
     * Mirrors writeToParcel field by field. ssrcId and dSrcId are both plain ints, so reading them
     * in swapped order would raise no error yet mix up the two sides' call ids.
     */
    CallStartUIInfo(Parcel in) {
        fromUid = in.readInt();
        sid = in.readInt();
        callType = in.readInt();
        initCallType = in.readInt();
        srcTypeFlag = in.readInt();
        feedType = in.readInt();
        p2pCallDest = in.readInt();
        ssrcId = in.readInt();
        dSrcId = in.readInt();
        networkType = in.readInt();
        callFlags = in.readInt();
        // createByteArray gives back null when a null array was written, so reserved and debug may
        // be null on the receiving side.
        reserved = in.createByteArray();
        debug = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fromUid);
        dest.writeInt(sid);
        dest.writeInt(callType);
        dest.writeInt(initCallType);
        dest.writeInt(srcTypeFlag);
        dest.writeInt(feedType);
        dest.writeInt(p2pCallDest);
        dest.writeInt(ssrcId);
        dest.writeInt(dSrcId);
        dest.writeInt(networkType);
        dest.writeInt(callFlags);
        dest.writeByteArray(reserved);
        dest.writeByteArray(debug);
    }

    public static final Parcelable.Creator<CallStartUIInfo> CREATOR = new CallStartUIInfoCreator();
}
