/*
 * Carries an alerting notice across process boundaries as an Android Parcelable. writeToParcel
 * flattens the nine fields, and the private Parcel constructor, reached through CREATOR, reads
 * them back in the same order. The two orders must stay identical, since a Parcel holds no field
 * names.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The peer's phone rings: who, which call, its decoder and media configs, platform, rtt and feature mask, when (elapsed ms), and the extra the member carried.
 */
public class CallAlertingInfo implements Parcelable {
    public int fromUid;
    public int ssrcId;
    public int decoderCfg;
    public int platform;
    public int mediaCfg;
    public long time;
    public int remoteRtt;
    public String userExtra;
    public int mediaFeatureMask;

    public CallAlertingInfo() {
    }

    /**
     * Reads the fields in exactly writeToParcel's order. time is the only long, so swapping it
     * with an int neighbour would misalign every field after it.
     */
    private CallAlertingInfo(Parcel in) {
        fromUid = in.readInt();
        ssrcId = in.readInt();
        decoderCfg = in.readInt();
        platform = in.readInt();
        mediaCfg = in.readInt();
        time = in.readLong();
        remoteRtt = in.readInt();
        userExtra = in.readString();
        mediaFeatureMask = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fromUid);
        dest.writeInt(ssrcId);
        dest.writeInt(decoderCfg);
        dest.writeInt(platform);
        dest.writeInt(mediaCfg);
        dest.writeLong(time);
        dest.writeInt(remoteRtt);
        dest.writeString(userExtra);
        dest.writeInt(mediaFeatureMask);
    }

    /**
     * Android looks up this public static field by name to rebuild the object on the receiving
     * side; newArray serves typed arrays of it.
     */
    public static final Parcelable.Creator<CallAlertingInfo> CREATOR = new Parcelable.Creator<CallAlertingInfo>() {
        @Override
        public CallAlertingInfo createFromParcel(Parcel source) {
            return new CallAlertingInfo(source);
        }

        @Override
        public CallAlertingInfo[] newArray(int size) {
            return new CallAlertingInfo[size];
        }
    };
}
