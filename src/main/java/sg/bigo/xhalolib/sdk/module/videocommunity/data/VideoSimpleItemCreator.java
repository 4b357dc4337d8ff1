/*
 * Rebuilds VideoSimpleItem objects for the Parcelable framework. createFromParcel creates an empty
 * item and fills it through readFromParcel, and newArray returns a typed array of null slots.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity.data;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoSimpleItemCreator implements Parcelable.Creator<VideoSimpleItem> {

    @Override
    public VideoSimpleItem createFromParcel(Parcel source) {
        return readItem(source);
    }

    @Override
    public VideoSimpleItem[] newArray(int size) {
        return newItemArray(size);
    }

    public VideoSimpleItem readItem(Parcel src) {
        VideoSimpleItem item = new VideoSimpleItem();
        item.readFromParcel(src);
        return item;
    }

    public VideoSimpleItem[] newItemArray(int size) {
        return new VideoSimpleItem[size];
    }

}
