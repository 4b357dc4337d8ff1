/*
 * Rebuilds YYMessage from a Parcel through its constructor and allocates typed arrays, with the
 * raw interface methods forwarding to the typed helpers.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYMessageCreator implements Parcelable.Creator {
	@Override
    public Object createFromParcel(Parcel in) {
        return createEntity(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createEntityArray(size);
    }

    public YYMessage createEntity(Parcel parcel) {
        return new YYMessage(parcel);
    }

    /**
     * Each element starts as null; a negative size throws NegativeArraySizeException.
     */
    public YYMessage[] createEntityArray(int size) {
        return new YYMessage[size];
    }
}
