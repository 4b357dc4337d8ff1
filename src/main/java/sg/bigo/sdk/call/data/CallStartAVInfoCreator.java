/*
 * Parcelable.Creator for CallStartAVInfo: the CallStartAVInfo(Parcel) constructor does all the
 * field reading, and the untyped createFromParcel and newArray just forward to the typed helpers.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CallStartAVInfoCreator implements Parcelable.Creator {
    public CallStartAVInfo readCallStartAVInfo(Parcel parcel) {
        return new CallStartAVInfo(parcel);
    }

    public CallStartAVInfo[] createCallStartAVInfoArray(int i) {
        return new CallStartAVInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readCallStartAVInfo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createCallStartAVInfoArray(i);
    }
}
