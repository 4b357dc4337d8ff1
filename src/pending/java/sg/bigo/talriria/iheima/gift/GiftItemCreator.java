/*
 * Parcelable creator for ChatroomGiftItem: rebuilding from a parcel calls the item's Parcel
 * constructor, and newArray returns an array of the requested size holding only nulls.
 */
package sg.bigo.talriria.iheima.gift;

import android.os.Parcel;
import android.os.Parcelable;

final class GiftItemCreator implements Parcelable.Creator {

    @Override
    public ChatroomGiftItem createFromParcel(Parcel in) {
        return createItem(in);
    }

    @Override
    public ChatroomGiftItem[] newArray(int size) {
        return createArray(size);
    }

    public ChatroomGiftItem[] createArray(int size) {
        return new ChatroomGiftItem[size];
    }

    public ChatroomGiftItem createItem(Parcel in) {
        return new ChatroomGiftItem(in);
    }
}
