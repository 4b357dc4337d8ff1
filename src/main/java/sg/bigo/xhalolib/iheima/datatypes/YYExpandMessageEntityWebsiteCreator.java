/*
 * Parcelable.Creator for YYExpandMessageEntityWebsite: both interface methods delegate to typed
 * helpers, one calling the entity's Parcel constructor and one allocating a typed array of the
 * requested size.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityWebsiteCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createEntity(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createEntityArray(size);
    }

    public YYExpandMessageEntityWebsite createEntity(Parcel parcel) {
        return new YYExpandMessageEntityWebsite(parcel);
    }

    /**
     * No elements are created here; each entry is null until the caller sets it.
     */
    public YYExpandMessageEntityWebsite[] createEntityArray(int size) {
        return new YYExpandMessageEntityWebsite[size];
    }
}
