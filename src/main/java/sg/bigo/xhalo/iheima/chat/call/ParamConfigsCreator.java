/*
 * Parcelable creator for P2pCallParams.ParamConfigs. Reading is handed to that class's Parcel
 * constructor, and newArray returns a sized array of nulls.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.os.Parcel;
import android.os.Parcelable;

final class ParamConfigsCreator implements Parcelable.Creator<P2pCallParams.ParamConfigs> {
    ParamConfigsCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public P2pCallParams.ParamConfigs createFromParcel(Parcel parcel) {
        return new P2pCallParams.ParamConfigs(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public P2pCallParams.ParamConfigs[] newArray(int size) {
        return new P2pCallParams.ParamConfigs[size];
    }
}
