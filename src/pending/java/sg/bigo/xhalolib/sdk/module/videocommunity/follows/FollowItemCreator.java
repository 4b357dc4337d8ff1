/*
 * Rebuilds FollowItem objects for the Parcelable framework. createFromParcel constructs an empty
 * item and fills it through its readFromParcel, and newArray returns a typed array of null slots.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity.follows;

import android.os.Parcel;
import android.os.Parcelable;

final class FollowItemCreator implements Parcelable.Creator<FollowItem> {

    @Override
    public FollowItem createFromParcel(Parcel source) {
        return readItem(source);
    }

    @Override
    public FollowItem[] newArray(int size) {
        return newItemArray(size);
    }

    public FollowItem[] newItemArray(int size) {
        return new FollowItem[size];
    }

    public FollowItem readItem(Parcel src) {
        FollowItem item = new FollowItem();
        item.readFromParcel(src);
        return item;
    }

}
