/*
 * Rebuilds YYExpandMessageEntityRecruitPost.EntityItem instances from a Parcel through the nested
 * class's Parcel constructor. The Object-returning interface methods delegate to typed helpers, so
 * the nested type is exposed without casts at the helper call sites.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityRecruitPostEntityItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createEntity(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createEntityArray(size);
    }

    public YYExpandMessageEntityRecruitPost.EntityItem createEntity(Parcel parcel) {
        return new YYExpandMessageEntityRecruitPost.EntityItem(parcel);
    }

    /**
     * The array's runtime type is the nested item class, and every element is null.
     */
    public YYExpandMessageEntityRecruitPost.EntityItem[] createEntityArray(int size) {
        return new YYExpandMessageEntityRecruitPost.EntityItem[size];
    }
}
