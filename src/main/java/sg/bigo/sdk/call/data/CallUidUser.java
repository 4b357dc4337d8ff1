package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.sdk.call.CallUtils;

/**
 * Only uid, uidType and callPriority cross a parcel. name, isOnline, flagA and flagB come back as
 * null, false, 0 and 0.
 */
public class CallUidUser implements Parcelable {
    public int uid;
    public String name;
    public byte uidType;
    public byte callPriority;
    public boolean isOnline = false;

    public int flagA;
    public int flagB;

    // 用于打印java.unsinged处理
    @Override
    public String toString() {
        StringBuilder tmp = new StringBuilder();
        tmp.append("uid(").append(CallUtils.toUnsigned(uid));
        tmp.append(") uidType(").append(uidType);
        tmp.append(") callPriority(").append(callPriority).append(")");
        return tmp.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order of uid, uidType, callPriority must match createFromParcel below.
        dest.writeInt(uid);
        dest.writeByte(uidType);
        dest.writeByte(callPriority);
    }

    public static final Parcelable.Creator<CallUidUser> CREATOR = new Creator() {
        @Override
        public Object[] newArray(int size) {
            return new CallUidUser[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            CallUidUser callUidUser = new CallUidUser();
            callUidUser.uid = source.readInt();
            callUidUser.uidType = source.readByte();
            callUidUser.callPriority = source.readByte();

            return callUidUser;
        }
    };

    // What a call's signalling keeps per member (not parceled): same app (1) and order in a
    // channel answer, the member's status (0: already connected), stream and media flags, and the
    // uris of the page sent to it and of the answer it is waited for with.
    public byte sameApp;
    public byte order;
    public int status;
    public String stream;
    public int mediaFlags;
    public int reqUri;
    public int resUri;
    /** The extra this member carried, as the alerting info hands it to the app. */
    public String extra;
}
