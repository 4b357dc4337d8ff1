/*
 * Parcelable.Creator for Pstn2PstnBillData: reading is delegated to the Pstn2PstnBillData(Parcel)
 * constructor, and newArray(i) returns a typed array of i null entries.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class Pstn2PstnBillDataCreator implements Parcelable.Creator {
    public Pstn2PstnBillData readPstn2PstnBillData(Parcel parcel) {
        return new Pstn2PstnBillData(parcel);
    }

    public Pstn2PstnBillData[] createPstn2PstnBillDataArray(int i) {
        return new Pstn2PstnBillData[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readPstn2PstnBillData(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createPstn2PstnBillDataArray(i);
    }
}
