/*
 * Parcelable creator installed as ReceptionistInfo.CREATOR. It rebuilds an instance through the
 * protected Parcel constructor and allocates typed arrays for the framework.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.Parcel;
import android.os.Parcelable;

final class ReceptionistInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newReceptionistArray(size);
    }

    public ReceptionistInfo readFromParcel(Parcel parcel) {
        return new ReceptionistInfo(parcel);
    }

    public ReceptionistInfo[] newReceptionistArray(int size) {
        return new ReceptionistInfo[size];
    }
}
