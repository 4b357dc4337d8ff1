/*
 * Writes a linked list of Parcelable items to a Parcel as a count followed by each item in list
 * order.
 */
package sg.bigo.sdk.antisdk.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;

public class ParcelableLinkedList<E extends Parcelable> implements Parcelable {

    private LinkedList<E> items;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The size prefix tells a reader how many items to read back.
        dest.writeInt(items.size());
        for (E item : items) {
            dest.writeParcelable(item, flags);
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }
}
