package sg.bigo.xhalolib.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One group of the user: its ids (gid, the packed groupId of sid and timestamp, fid), attribute
 * flags, name, members and extra key-values.
 */
public class UserGroupInfo implements Parcelable {
    public long gid;
    public long groupId;
    public int sid;
    public int timestamp;
    public int groupAttr;
    public long fid;
    public String groupName;
    public List<Integer> memberUids = new ArrayList<>();
    public Map<String, String> extraInfo = new HashMap<>();

    public UserGroupInfo() {
    }

    @SuppressWarnings("unchecked")
    UserGroupInfo(Parcel in) {
        gid = in.readLong();
        groupId = in.readLong();
        sid = in.readInt();
        timestamp = in.readInt();
        groupAttr = in.readInt();
        fid = in.readLong();
        groupName = in.readString();
        in.readList(memberUids, Integer.class.getClassLoader());
        in.readMap(extraInfo, String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(gid);
        dest.writeLong(groupId);
        dest.writeInt(sid);
        dest.writeInt(timestamp);
        dest.writeInt(groupAttr);
        dest.writeLong(fid);
        dest.writeString(groupName);
        dest.writeList(memberUids);
        dest.writeMap(extraInfo);
    }

    public static final Creator<UserGroupInfo> CREATOR = new Creator<UserGroupInfo>() {
        @Override
        public UserGroupInfo createFromParcel(Parcel in) {
            return new UserGroupInfo(in);
        }

        @Override
        public UserGroupInfo[] newArray(int size) {
            return new UserGroupInfo[size];
        }
    };
}
