/*
 * Creator for YYExpandMessageEntityRecruitPost: createFromParcel passes the Parcel straight to the
 * entity's constructor, and newArray returns a typed array, each via a typed helper method that
 * the untyped interface methods wrap.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityRecruitPostCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createEntity(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createEntityArray(size);
    }

    public YYExpandMessageEntityRecruitPost createEntity(Parcel parcel) {
        return new YYExpandMessageEntityRecruitPost(parcel);
    }

    /**
     * Slots start null; a negative size throws NegativeArraySizeException.
     */
    public YYExpandMessageEntityRecruitPost[] createEntityArray(int size) {
        return new YYExpandMessageEntityRecruitPost[size];
    }
}
