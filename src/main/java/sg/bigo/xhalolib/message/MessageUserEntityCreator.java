/*
 * Parcelable creator that rebuilds a MessageUserEntity through its Parcel constructor. It also
 * allocates arrays of the requested size, whose slots all start as null.
 */
package sg.bigo.xhalolib.message;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageUserEntityCreator implements Parcelable.Creator<MessageUserEntity> {
    MessageUserEntityCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public MessageUserEntity createFromParcel(Parcel parcel) {
        return new MessageUserEntity(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public MessageUserEntity[] newArray(int i) {
        return new MessageUserEntity[i];
    }
}
