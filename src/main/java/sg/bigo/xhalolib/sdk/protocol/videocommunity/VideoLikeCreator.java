package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds a VideoLike from a Parcel through its readFromParcel, as FollowUserInfoCreator does.
 */
final class VideoLikeCreator implements Parcelable.Creator<VideoLike> {
	@Override
	public VideoLike createFromParcel(Parcel parcel) {
		VideoLike item = new VideoLike();
		item.readFromParcel(parcel);
		return item;
	}

	@Override
	public VideoLike[] newArray(int size) {
		return new VideoLike[size];
	}
}
