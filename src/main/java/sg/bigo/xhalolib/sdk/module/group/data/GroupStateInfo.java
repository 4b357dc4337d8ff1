package sg.bigo.xhalolib.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group's state change as the group module tells it: the group (gid, and its sid) and the new
 * state (1 and 2 are the states the group controller acts on).
 */
public class GroupStateInfo implements Parcelable {
    public long gid;
    public int sid;
    public int state;

    public GroupStateInfo() {
    }

    GroupStateInfo(Parcel in) {
        gid = in.readLong();
        sid = in.readInt();
        state = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(gid);
        dest.writeInt(sid);
        dest.writeInt(state);
    }

    public static final Creator<GroupStateInfo> CREATOR = new Creator<GroupStateInfo>() {
        @Override
        public GroupStateInfo createFromParcel(Parcel in) {
            return new GroupStateInfo(in);
        }

        @Override
        public GroupStateInfo[] newArray(int size) {
            return new GroupStateInfo[size];
        }
    };
}
