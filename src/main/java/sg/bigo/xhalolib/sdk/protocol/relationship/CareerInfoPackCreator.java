/*
 * Rebuilds CareerInfoPack objects from an Android Parcel, and typed arrays of them, for the
 * Parcelable machinery; the untyped overrides forward to the typed helpers.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

final class CareerInfoPackCreator implements Parcelable.Creator {
    public final CareerInfoPack readCareerInfoPack(final Parcel in) {
        // Built empty first, then filled by readFromParcel, so that method's read order decides
        // the layout.
        CareerInfoPack cip = new CareerInfoPack();
        cip.readFromParcel(in);
        return cip;
    }

    @Override
    public final Object createFromParcel(final Parcel in) {
        return readCareerInfoPack(in);
    }

    public final CareerInfoPack[] createArray(final int size) {
        return (new CareerInfoPack[size]);
    }

    @Override
    public final Object[] newArray(final int size) {
        return createArray(size);
    }
}
