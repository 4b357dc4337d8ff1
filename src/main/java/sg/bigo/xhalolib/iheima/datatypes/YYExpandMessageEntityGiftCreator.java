/*
 * Rebuilds YYExpandMessageEntityGift objects from a Parcel. The untyped Parcelable.Creator methods
 * delegate to typed helpers, so the casting happens in one place and callers with this creator get
 * the concrete type.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityGiftCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createEntity(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createEntityArray(size);
    }

    public YYExpandMessageEntityGift createEntity(Parcel parcel) {
        return new YYExpandMessageEntityGift(parcel);
    }

    /**
     * A negative size throws NegativeArraySizeException; zero gives an empty array.
     */
    public YYExpandMessageEntityGift[] createEntityArray(int size) {
        return new YYExpandMessageEntityGift[size];
    }
}
