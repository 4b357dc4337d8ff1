/*
 * Rebuilds CallRejectInfo objects from a Parcel: createFromParcel hands the Parcel to the
 * CallRejectInfo(Parcel) constructor, and newArray(i) returns an array of i null slots.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CallRejectInfoCreator implements Parcelable.Creator {
    public CallRejectInfo readCallRejectInfo(Parcel parcel) {
        return new CallRejectInfo(parcel);
    }

    public CallRejectInfo[] createCallRejectInfoArray(int i) {
        return new CallRejectInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readCallRejectInfo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createCallRejectInfoArray(i);
    }
}
