/*
 * Parcelable.Creator for YYExpandMessageEntityRoomInvite that builds each instance by handing the
 * source Parcel to the entity's constructor. The raw interface methods forward to the typed
 * createEntity and createEntityArray.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

final class YYExpandMessageEntityRoomInviteCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createEntityArray(size);
    }

    public YYExpandMessageEntityRoomInvite createEntity(Parcel source) {
        return new YYExpandMessageEntityRoomInvite(source);
    }

    /**
     * Only allocates; every element stays null until assigned.
     */
    public YYExpandMessageEntityRoomInvite[] createEntityArray(int size) {
        return new YYExpandMessageEntityRoomInvite[size];
    }
}
