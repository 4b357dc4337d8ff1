/*
 * Parcelable creator that rebuilds a FollowUserInfo through its Parcel constructor and allocates
 * FollowUserInfo arrays whose slots start null.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import android.os.Parcel;
import android.os.Parcelable;

final class FollowUserInfoCreator implements Parcelable.Creator {
    @Override
    public FollowUserInfo createFromParcel(Parcel in) {
        return new FollowUserInfo(in);
    }

    @Override
    public FollowUserInfo[] newArray(int size) {
        return new FollowUserInfo[size];
    }
}
