/*
 * Parcelable creator installed as SelfReceptionistInfo.CREATOR. The stub's onTransact calls it to
 * rebuild an update from the parcel through the protected constructor, and it also allocates typed
 * arrays.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.Parcel;
import android.os.Parcelable;

final class SelfReceptionistInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newSelfReceptionistArray(size);
    }

    public SelfReceptionistInfo readFromParcel(Parcel parcel) {
        return new SelfReceptionistInfo(parcel);
    }

    public SelfReceptionistInfo[] newSelfReceptionistArray(int size) {
        return new SelfReceptionistInfo[size];
    }
}
