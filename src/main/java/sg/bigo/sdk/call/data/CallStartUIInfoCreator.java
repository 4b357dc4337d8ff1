/*
 * Parcelable.Creator for CallStartUIInfo: the CallStartUIInfo(Parcel) constructor does all the
 * field reading, and the untyped createFromParcel and newArray forward to the typed helpers.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CallStartUIInfoCreator implements Parcelable.Creator {
    public CallStartUIInfo readCallStartUIInfo(Parcel parcel) {
        return new CallStartUIInfo(parcel);
    }

    public CallStartUIInfo[] createCallStartUIInfoArray(int i) {
        return new CallStartUIInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readCallStartUIInfo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createCallStartUIInfoArray(i);
    }
}
