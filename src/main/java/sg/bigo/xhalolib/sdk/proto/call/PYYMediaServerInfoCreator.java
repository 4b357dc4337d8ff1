/*
 * Parcelable.Creator for PYYMediaServerInfo: the untyped interface methods delegate to typed
 * helpers, which build an instance from a Parcel or allocate an array.
 */
package sg.bigo.xhalolib.sdk.proto.call;

import android.os.Parcel;
import android.os.Parcelable;

final class PYYMediaServerInfoCreator implements android.os.Parcelable.Creator {
    
    @Override
    public Object createFromParcel(Parcel p) {
        return createInfoFromParcel(p);
    }

    @Override
    public Object[] newArray(int size) {
        return createInfoArray(size);
    }

    public PYYMediaServerInfo createInfoFromParcel(Parcel p) {
        return new PYYMediaServerInfo(p);
    }

    public PYYMediaServerInfo[] createInfoArray(int size) {
        // Returns an array of the given length whose slots are all null.
        return new PYYMediaServerInfo[size];
    }

};
