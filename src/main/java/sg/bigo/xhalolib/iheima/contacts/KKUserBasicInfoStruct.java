package sg.bigo.xhalolib.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A community user's card as the personal pages show it (parsed from the server's user info by
 * KkUserInfoParser): name, pictures, gender, birthday, home town and city. It travels to the UI
 * through the service's listeners, hence Parcelable.
 */
public class KKUserBasicInfoStruct implements Parcelable {
    public int uid;
    public int version;
    public String nickName;
    public String headIconUrl;
    public String avatarUrl;
    public String gender;
    public String birthday;
    public String hometown;
    public String location;

    public KKUserBasicInfoStruct() {
    }

    private KKUserBasicInfoStruct(Parcel in) {
        uid = in.readInt();
        version = in.readInt();
        nickName = in.readString();
        headIconUrl = in.readString();
        avatarUrl = in.readString();
        gender = in.readString();
        birthday = in.readString();
        hometown = in.readString();
        location = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(version);
        dest.writeString(nickName);
        dest.writeString(headIconUrl);
        dest.writeString(avatarUrl);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeString(hometown);
        dest.writeString(location);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KKUserBasicInfoStruct> CREATOR = new Creator<KKUserBasicInfoStruct>() {
        @Override
        public KKUserBasicInfoStruct createFromParcel(Parcel in) {
            return new KKUserBasicInfoStruct(in);
        }

        @Override
        public KKUserBasicInfoStruct[] newArray(int size) {
            return new KKUserBasicInfoStruct[size];
        }
    };
}
