/*
 * Parcelable creator that rebuilds a MessageNameEntity through its Parcel constructor. It also
 * allocates arrays of the requested size, whose slots all start as null.
 */
package sg.bigo.xhalolib.message;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageNameEntityCreator implements Parcelable.Creator<MessageNameEntity> {
    MessageNameEntityCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public MessageNameEntity createFromParcel(Parcel parcel) {
        return new MessageNameEntity(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public MessageNameEntity[] newArray(int i) {
        return new MessageNameEntity[i];
    }
}
