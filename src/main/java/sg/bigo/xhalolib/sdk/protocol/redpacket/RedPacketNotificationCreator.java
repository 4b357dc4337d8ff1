/*
 * Parcelable creator for RedPacketNotification. The untyped createFromParcel and newArray
 * overrides pass straight to typed helpers, which build one notification from the parcel or
 * allocate an empty array of the requested size.
 */
package sg.bigo.xhalolib.sdk.protocol.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

final class RedPacketNotificationCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createNotification(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newNotificationArray(size);
    }

    public RedPacketNotification createNotification(Parcel source) {
        return new RedPacketNotification(source);
    }

    public RedPacketNotification[] newNotificationArray(int size) {
        return new RedPacketNotification[size];
    }
}
