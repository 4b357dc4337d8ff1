/*
 * Rebuilds VideoCommentItem objects for the Parcelable framework. createFromParcel makes an empty
 * item and lets its readFromParcel fill it, and newArray allocates a typed array whose slots start
 * as null.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity.data;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoCommentItemCreator implements Parcelable.Creator<VideoCommentItem> {

    @Override
    public VideoCommentItem createFromParcel(Parcel source) {
        return readItem(source);
    }

    @Override
    public VideoCommentItem[] newArray(int size) {
        return newItemArray(size);
    }

    public VideoCommentItem readItem(Parcel src) {
        VideoCommentItem item = new VideoCommentItem();
        item.readFromParcel(src);
        return item;
    }

    public VideoCommentItem[] newItemArray(int size) {
        return new VideoCommentItem[size];
    }
}
