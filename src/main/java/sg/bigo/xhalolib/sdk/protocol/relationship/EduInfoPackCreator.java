/*
 * Rebuilds EduInfoPack objects from an Android Parcel, and typed arrays of them, for the
 * Parcelable machinery; the untyped overrides forward to the typed helpers.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

final class EduInfoPackCreator implements Parcelable.Creator {
    public final EduInfoPack readEduInfoPack(final Parcel in) {
        // Built empty, then populated by readFromParcel, which alone decides the order of reads.
        EduInfoPack eip = new EduInfoPack();
        eip.readFromParcel(in);
        return eip;
    }

    @Override
    public final Object createFromParcel(final Parcel in) {
        return readEduInfoPack(in);
    }

    public final EduInfoPack[] createArray(final int size) {
        return (new EduInfoPack[size]);
    }

    @Override
    public final Object[] newArray(final int size) {
        return createArray(size);
    }
}
