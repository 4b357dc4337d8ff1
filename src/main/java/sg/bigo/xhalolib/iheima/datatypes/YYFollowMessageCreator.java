/*
 * Rebuilds YYFollowMessage from a Parcel via its constructor and supplies typed arrays. The
 * untyped createFromParcel and newArray just forward to the typed helpers.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYFollowMessageCreator implements Parcelable.Creator {
	@Override
    public Object createFromParcel(Parcel in) {
        return createEntity(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createEntityArray(size);
    }

    public YYFollowMessage createEntity(Parcel parcel) {
        return new YYFollowMessage(parcel);
    }

    /**
     * Every element of the returned array is null.
     */
    public YYFollowMessage[] createEntityArray(int size) {
        return new YYFollowMessage[size];
    }
}
