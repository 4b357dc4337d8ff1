/*
 * Turns Parcel data back into YYLocationMessage by calling its Parcel constructor, with the
 * untyped Parcelable.Creator methods delegating to typed helpers.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYLocationMessageCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createEntity(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createEntityArray(size);
    }

    public YYLocationMessage createEntity(Parcel parcel) {
        return new YYLocationMessage(parcel);
    }

    /**
     * The array is typed as YYLocationMessage and holds only nulls.
     */
    public YYLocationMessage[] createEntityArray(int size) {
        return new YYLocationMessage[size];
    }
}
