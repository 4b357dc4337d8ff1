/*
 * Parcelable.Creator for CallExChangeInfo: the CallExChangeInfo(Parcel) constructor reads every
 * field, while createFromParcel and newArray forward to the typed helpers.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CallExChangeInfoCreator implements Parcelable.Creator {
    public CallExChangeInfo readCallExChangeInfo(Parcel parcel) {
        return new CallExChangeInfo(parcel);
    }

    public CallExChangeInfo[] createCallExChangeInfoArray(int i) {
        return new CallExChangeInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readCallExChangeInfo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createCallExChangeInfoArray(i);
    }
}
