/*
 * Rebuilds a VGiftGroupInfoV2 from a Parcel and sizes arrays of it, filling the Parcelable.Creator
 * role for that class.
 */
package sg.bigo.xhalolib.sdk.module.gift;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

/** Rebuilds a VGiftGroupInfoV2 in the order its writeToParcel writes: groupId, name, icon, gifts. */
final class VGiftGroupInfoV2Creator implements Parcelable.Creator<VGiftGroupInfoV2> {
    @Override
    public VGiftGroupInfoV2 createFromParcel(Parcel in) {
        VGiftGroupInfoV2 info = new VGiftGroupInfoV2();
        info.groupId = in.readInt();
        info.name = in.readString();
        info.icon = in.readString();
        // readList appends to the list it is given, so gifts must already hold a list when the
        // constructor returns. The items are loaded through VGiftInfoV2's class loader.
        in.readList(info.gifts, VGiftInfoV2.class.getClassLoader());
        return info;
    }

    @Override
    public VGiftGroupInfoV2[] newArray(int size) {
        // Used by typed-array readers to allocate the result before filling it.
        return new VGiftGroupInfoV2[size];
    }
}
