/*
 * Parcelable creator for UserRedPacketInfo. Its untyped createFromParcel and newArray overrides
 * delegate to typed helpers, which construct one entry from the parcel or return an empty array of
 * the given size.
 */
package sg.bigo.xhalolib.sdk.protocol.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

final class UserRedPacketInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createUserInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newUserInfoArray(size);
    }

    public UserRedPacketInfo createUserInfo(Parcel source) {
        return new UserRedPacketInfo(source);
    }

    public UserRedPacketInfo[] newUserInfoArray(int size) {
        return new UserRedPacketInfo[size];
    }
}
