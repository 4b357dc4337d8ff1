/*
 * Restores YYExpandMessageEntityTextSpansIntent.EntityItem, the nested item type, from a Parcel by
 * passing it to the item's constructor. The Object-returning Parcelable.Creator methods forward to
 * typed helpers, separate from the creator of the outer entity.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityTextSpansIntentEntityItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createEntityArray(size);
    }

    public YYExpandMessageEntityTextSpansIntent.EntityItem createEntity(Parcel source) {
        return new YYExpandMessageEntityTextSpansIntent.EntityItem(source);
    }

    /**
     * Allocates size null slots; a negative size throws NegativeArraySizeException.
     */
    public YYExpandMessageEntityTextSpansIntent.EntityItem[] createEntityArray(int size) {
        return new YYExpandMessageEntityTextSpansIntent.EntityItem[size];
    }
}
