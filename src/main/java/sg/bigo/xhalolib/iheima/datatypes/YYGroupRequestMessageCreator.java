/*
 * Creator for YYGroupRequestMessage whose raw interface methods forward to typed helpers that
 * construct the message from the Parcel or allocate an array.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYGroupRequestMessageCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createEntity(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createEntityArray(size);
    }

    public YYGroupRequestMessage createEntity(Parcel parcel) {
        return new YYGroupRequestMessage(parcel);
    }

    /**
     * Zero yields an empty array; a negative size throws NegativeArraySizeException.
     */
    public YYGroupRequestMessage[] createEntityArray(int size) {
        return new YYGroupRequestMessage[size];
    }
}
