/*
 * Rebuilds ECInfoVer objects from an Android Parcel, and typed arrays of them, for the Parcelable
 * machinery; the untyped overrides forward to the typed helpers.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

final class ECInfoVerCreator implements Parcelable.Creator {
    public final ECInfoVer readECInfoVer(final Parcel in) {
        // Built empty, then populated by readFromParcel, which alone decides the order of reads.
        ECInfoVer eiv = new ECInfoVer();
        eiv.readFromParcel(in);
        return eiv;
    }

    @Override
    public final Object createFromParcel(final Parcel in) {
        return readECInfoVer(in);
    }

    public final ECInfoVer[] createArray(final int size) {
        return (new ECInfoVer[size]);
    }

    @Override
    public final Object[] newArray(final int size) {
        return createArray(size);
    }
}
