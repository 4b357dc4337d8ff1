/*
 * Reads a CallUidUser as an int uid followed by one byte each for role and status; the writer must
 * emit the same three values in this order and width.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CallUidUserCreator implements Parcelable.Creator {
    public CallUidUser readCallUidUser(Parcel parcel) {
        CallUidUser callUidUser = new CallUidUser();
        callUidUser.uid = parcel.readInt();
        callUidUser.role = parcel.readByte();
        callUidUser.status = parcel.readByte();
        return callUidUser;
    }

    public CallUidUser[] createCallUidUserArray(int i) {
        return new CallUidUser[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readCallUidUser(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createCallUidUserArray(i);
    }
}
