/*
 * Rebuilds EducationInfo objects from an Android Parcel, and typed arrays of them, for the
 * Parcelable machinery; the untyped overrides forward to the typed helpers.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

final class EducationInfoCreator implements Parcelable.Creator {
    public final EducationInfo readEducationInfo(final Parcel in) {
        // All reading happens in the EducationInfo constructor that takes a Parcel.
        return new EducationInfo(in);
    }

    @Override
    public final Object createFromParcel(final Parcel in) {
        return readEducationInfo(in);
    }

    public final EducationInfo[] createArray(final int size) {
        return (new EducationInfo[size]);
    }

    @Override
    public final Object[] newArray(final int size) {
        return createArray(size);
    }
}
