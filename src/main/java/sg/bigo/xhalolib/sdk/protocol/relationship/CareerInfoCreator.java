/*
 * Rebuilds CareerInfo objects, and typed arrays of them, from an Android Parcel for the Parcelable
 * machinery; the untyped overrides only forward to the typed helpers below.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

final class CareerInfoCreator implements Parcelable.Creator {
    public final CareerInfo readCareerInfo(final Parcel in) {
        // The CareerInfo constructor taking a Parcel does all field reading, so its read order
        // decides the layout.
        return new CareerInfo(in);
    }

    @Override
    public final Object createFromParcel(final Parcel in) {
        return readCareerInfo(in);
    }

    public final CareerInfo[] createArray(final int size) {
        return (new CareerInfo[size]);
    }

    @Override
    public final Object[] newArray(final int size) {
        return createArray(size);
    }
}
