package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds a VideoComment from a Parcel through its readFromParcel, as FollowUserInfoCreator does.
 */
final class VideoCommentCreator implements Parcelable.Creator<VideoComment> {
	@Override
	public VideoComment createFromParcel(Parcel parcel) {
		VideoComment item = new VideoComment();
		item.readFromParcel(parcel);
		return item;
	}

	@Override
	public VideoComment[] newArray(int size) {
		return new VideoComment[size];
	}
}
