/*
 * Parcelable carrier for a peer's call acceptance, so its fields can cross process boundaries;
 * CREATOR rebuilds an instance through the private Parcel constructor.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The peer accepted our call: who, which call, when (elapsed ms), its network and how it accepted.
 */
public class CallAcceptInfo implements Parcelable {
    public int fromUid;
    public int ssrcId;
    public long timestamp;
    public int networkType;
    public int acceptType;
    public int feedType;
    public int srcTypeFlag;

    public CallAcceptInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with timestamp as the only
     * long; changing the order or a type on one side without the other shifts every later field.
     */
    private CallAcceptInfo(Parcel in) {
        fromUid = in.readInt();
        ssrcId = in.readInt();
        timestamp = in.readLong();
        networkType = in.readInt();
        acceptType = in.readInt();
        feedType = in.readInt();
        srcTypeFlag = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fromUid);
        dest.writeInt(ssrcId);
        dest.writeLong(timestamp);
        dest.writeInt(networkType);
        dest.writeInt(acceptType);
        dest.writeInt(feedType);
        dest.writeInt(srcTypeFlag);
    }

    public static final Parcelable.Creator<CallAcceptInfo> CREATOR = new Parcelable.Creator<CallAcceptInfo>() {
        @Override
        public CallAcceptInfo createFromParcel(Parcel source) {
            return new CallAcceptInfo(source);
        }

        @Override
        public CallAcceptInfo[] newArray(int size) {
            // Array creation for Parcel's typed-array reads; its slots start null.
            return new CallAcceptInfo[size];
        }
    };
}
