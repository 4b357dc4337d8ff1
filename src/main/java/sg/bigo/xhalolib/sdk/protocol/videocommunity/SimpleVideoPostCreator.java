package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds a SimpleVideoPost from a Parcel through its readFromParcel, as FollowUserInfoCreator does.
 */
final class SimpleVideoPostCreator implements Parcelable.Creator<SimpleVideoPost> {
	@Override
	public SimpleVideoPost createFromParcel(Parcel parcel) {
		SimpleVideoPost item = new SimpleVideoPost();
		item.readFromParcel(parcel);
		return item;
	}

	@Override
	public SimpleVideoPost[] newArray(int size) {
		return new SimpleVideoPost[size];
	}
}
