package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds a VideoPost from a Parcel through its readFromParcel, as FollowUserInfoCreator does.
 */
final class VideoPostCreator implements Parcelable.Creator<VideoPost> {
	@Override
	public VideoPost createFromParcel(Parcel parcel) {
		VideoPost item = new VideoPost();
		item.readFromParcel(parcel);
		return item;
	}

	@Override
	public VideoPost[] newArray(int size) {
		return new VideoPost[size];
	}
}
