package sg.bigo.xhalolib.sdk.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The factory behind AppVersion.CREATOR: rebuilds an AppVersion from its parcel.
 */
final class FgTaskHelper implements Parcelable.Creator<AppVersion> {
    @Override
    public AppVersion createFromParcel(Parcel in) {
        return new AppVersion(in);
    }

    @Override
    public AppVersion[] newArray(int size) {
        return new AppVersion[size];
    }
}
