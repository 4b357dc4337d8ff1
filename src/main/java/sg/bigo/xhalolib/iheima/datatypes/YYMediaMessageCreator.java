/*
 * Parcelable.Creator for YYMediaMessage: createFromParcel and newArray forward to typed helpers
 * that call the Parcel constructor or allocate a typed array.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYMediaMessageCreator implements Parcelable.Creator {
	@Override
    public Object createFromParcel(Parcel in) {
        return createEntity(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createEntityArray(size);
    }

    public YYMediaMessage createEntity(Parcel parcel) {
        return new YYMediaMessage(parcel);
    }

    /**
     * Slots are null until the caller fills them.
     */
    public YYMediaMessage[] createEntityArray(int size) {
        return new YYMediaMessage[size];
    }
}
