/*
 * Pairs a group's member uids with per-member Short state codes, along with the group id, sid,
 * flag and an extra string, so the data can pass through a Parcel. writeToParcel and the private
 * constructor behind CREATOR handle the fields in declaration order. toString prints one entry per
 * member.
 */
package sg.bigo.xhalolib.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberStateInfo implements Parcelable {
    public long gid;
    public int sid;
    public int flag;
    public List<Integer> memberUids = new ArrayList<Integer>();
    public List<Short> memberStates = new ArrayList<Short>();
    public String extraInfo = "";
    
    public static final Parcelable.Creator<GroupMemberStateInfo> CREATOR = new Parcelable.Creator<GroupMemberStateInfo>() {
        public GroupMemberStateInfo createFromParcel(Parcel in) {
            return new GroupMemberStateInfo(in);
        }

        public GroupMemberStateInfo[] newArray(int size) {
            return new GroupMemberStateInfo[size];
        }
    };

    public GroupMemberStateInfo() {
    }

    private GroupMemberStateInfo(Parcel in) {
        this.gid = in.readLong();
        this.sid = in.readInt();
        this.flag = in.readInt();
        this.memberUids = new ArrayList<Integer>();
        in.readList(this.memberUids, null);
        this.memberStates = new ArrayList<Short>();
        in.readList(this.memberStates, null);
        this.extraInfo = in.readString();
    }
    
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(gid);
        out.writeInt(sid);
        out.writeInt(flag);
        out.writeList(memberUids);
        out.writeList(memberStates);
        out.writeString(extraInfo);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("gid(" + gid + ") flag(" + flag + ")");
        // Walks memberUids and looks up memberStates at the same index, so memberStates must be at
        // least as long or get throws IndexOutOfBoundsException.
        for (int i = 0; i < memberUids.size(); i++) {
            // The mask prints the uid as an unsigned 32-bit number, so a uid stored as -1 shows as
            // 4294967295.
            sb.append("(" + (memberUids.get(i) & 0xFFFFFFFFL) + " : "
                    + memberStates.get(i) + ")");
        }
        return sb.toString();
    }
}
