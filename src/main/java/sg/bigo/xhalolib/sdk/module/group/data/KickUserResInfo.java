package sg.bigo.xhalolib.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of a group member request (create, invite, kick): the group (gid or groupId, its
 * sid, the local id the request was made under), the result, the members concerned and the extra
 * text the server returned. The group code names the group and the members both ways.
 */
public class KickUserResInfo implements Parcelable {
    public long gid;
    public long groupId;
    public int sid;
    public int localId;
    public int result;
    public List<Integer> memberUids = new ArrayList<>();
    public List<Integer> uids = new ArrayList<>();
    public String extraInfo;

    public KickUserResInfo() {
    }

    KickUserResInfo(Parcel in) {
        gid = in.readLong();
        groupId = in.readLong();
        sid = in.readInt();
        localId = in.readInt();
        result = in.readInt();
        in.readList(memberUids, Integer.class.getClassLoader());
        in.readList(uids, Integer.class.getClassLoader());
        extraInfo = in.readString();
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
        dest.writeInt(localId);
        dest.writeInt(result);
        dest.writeList(memberUids);
        dest.writeList(uids);
        dest.writeString(extraInfo);
    }

    public static final Creator<KickUserResInfo> CREATOR = new Creator<KickUserResInfo>() {
        @Override
        public KickUserResInfo createFromParcel(Parcel in) {
            return new KickUserResInfo(in);
        }

        @Override
        public KickUserResInfo[] newArray(int size) {
            return new KickUserResInfo[size];
        }
    };
}
