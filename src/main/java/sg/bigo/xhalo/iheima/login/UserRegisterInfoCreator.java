/*
 * Parcelable.Creator for UserRegisterInfo: it rebuilds an instance through the class's Parcel
 * constructor and allocates typed arrays of a given size. The two interface methods simply
 * delegate to the two named helpers.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.Parcel;
import android.os.Parcelable;

final class UserRegisterInfoCreator implements Parcelable.Creator<UserRegisterInfo> {
    UserRegisterInfoCreator() {
    }

    public UserRegisterInfo createFromParcel(Parcel source) {
        return createUserRegisterInfo(source);
    }

    public UserRegisterInfo[] newArray(int size) {
        return newUserRegisterInfoArray(size);
    }

    public UserRegisterInfo createUserRegisterInfo(Parcel source) {
        return new UserRegisterInfo(source);
    }

    public UserRegisterInfo[] newUserRegisterInfoArray(int size) {
        return new UserRegisterInfo[size];
    }
}
