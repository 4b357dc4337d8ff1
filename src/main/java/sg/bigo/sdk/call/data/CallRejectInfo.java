/*
 * Moves a rejection notice between processes as a Parcelable. It writes three ints and then the
 * long timestamp, and the Parcel constructor reads them back in that order.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The peer refused or failed our call: reason, who, which call, when (elapsed ms).
 */
public class CallRejectInfo implements Parcelable {
    public int reason;
    public int fromUid;
    public int ssrcId;
    public long timestamp;

    public CallRejectInfo() {
    }

    /**
     * Package-private, so only this package can build one from a Parcel. Reading out of order
     * would swap reason and fromUid without any error.
     */
    CallRejectInfo(Parcel in) {
        reason = in.readInt();
        fromUid = in.readInt();
        ssrcId = in.readInt();
        timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(reason);
        dest.writeInt(fromUid);
        dest.writeInt(ssrcId);
        dest.writeLong(timestamp);
    }

    public static final Parcelable.Creator<CallRejectInfo> CREATOR = new CallRejectInfoCreator();
}
