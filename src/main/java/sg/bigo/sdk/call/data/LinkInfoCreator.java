/*
 * Unmarshals LinkInfo through its Parcel constructor; newArray(i) gives a LinkInfo array of length
 * i whose elements stay null until filled.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class LinkInfoCreator implements Parcelable.Creator {
    public LinkInfo readLinkInfo(Parcel parcel) {
        return new LinkInfo(parcel);
    }

    public LinkInfo[] createLinkInfoArray(int i) {
        return new LinkInfo[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readLinkInfo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createLinkInfoArray(i);
    }
}
