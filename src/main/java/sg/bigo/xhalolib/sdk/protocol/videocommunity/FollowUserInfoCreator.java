/*
 * Builds FollowUserInfo objects for the Android Parcel mechanism: createFromParcel makes a fresh
 * instance and lets its readFromParcel fill it, and newArray returns an empty typed array of the
 * requested size.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

final class FollowUserInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createInfo(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newFollowUserInfoArray(size);
	}

	public FollowUserInfo[] newFollowUserInfoArray(int size) {
		return new FollowUserInfo[size];
	}

	public FollowUserInfo createInfo(Parcel parcel) {
		FollowUserInfo followuserinfo = new FollowUserInfo();
		followuserinfo.readFromParcel(parcel);
		return followuserinfo;
	}
}
