/*
 * Describes a group invitation for transport through a Parcel. It holds the group and session ids,
 * timing values, the inviting user, the invited friends as paired uid and name lists, and the
 * group's name, attribute and parent id. writeToParcel and the private constructor used by CREATOR
 * process the fields in declaration order, so the two must stay in step. toString renders the same
 * data as one line for logging.
 */
package sg.bigo.xhalolib.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InviteGroupInfo implements Parcelable {
    public long gid;
    public int sid;
    public int timestamp;
    public long pretime;
    public long sendtime;
    public int invitor;
    public String invitorUserName;
    public List<Integer> friendUids = new ArrayList<Integer>();
    public List<String> friendNames = new ArrayList<String>();
    public String groupName;
    public int groupAttr;
    public long parentId;
    
    public static final Parcelable.Creator<InviteGroupInfo> CREATOR = new Parcelable.Creator<InviteGroupInfo>() {
        public InviteGroupInfo createFromParcel(Parcel in) {
            return new InviteGroupInfo(in);
        }

        public InviteGroupInfo[] newArray(int size) {
            return new InviteGroupInfo[size];
        }
    };

    public InviteGroupInfo() {
    }

    /**
     * Int and long fields alternate here, with pretime, sendtime and parentId being 64-bit. Each
     * read must use the same width as its write, or every later value is misaligned.
     */
    private InviteGroupInfo(Parcel in) {
        this.gid = in.readLong();
        this.sid = in.readInt();
        this.timestamp = in.readInt();
        this.pretime = in.readLong();
        this.sendtime = in.readLong();
        this.invitor = in.readInt();
        this.invitorUserName = in.readString();
        this.friendUids = new ArrayList<Integer>();
        in.readList(this.friendUids, null);
        this.friendNames = new ArrayList<String>();
        in.readList(this.friendNames, null);
        this.groupName = in.readString();
        this.groupAttr = in.readInt();
        this.parentId = in.readLong();
    }
    
    @Override
    public String toString() {
        // sid and timestamp are masked so they print as unsigned 32-bit values; for example, a
        // timestamp of -2 prints as 4294967294. invitor is printed as a plain signed int.
        String ret = "gid=" + gid + ", sid=" + (sid & 0xffffffffL)
                + ", timestamp=" + (timestamp & 0xffffffffL);
        ret += ", pretime=" + pretime + ", sendtime=" + sendtime;
        ret += ", groupName=" + groupName + ", invitor=" + invitor
                + ", invitorUserName=" + invitorUserName;
        ret += ", mGroupAttr=" + groupAttr;
        ret += ", mParentId=" + parentId;
        ret += ", friendSize=" + friendUids.size();
        // Indexes friendNames by position in friendUids, so friendNames must be at least as long
        // as friendUids.
        for (int i = 0; i < friendUids.size(); i++) {
            ret += ", friend["
                    + i
                    + "]=["
                    + (friendUids.get(i) & 0xffffffffL)
                    + ", "
                    + friendNames.get(i) + "]";
        }
        return ret;
    }
    
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(gid);
        out.writeInt(sid);
        out.writeInt(timestamp);
        out.writeLong(pretime);
        out.writeLong(sendtime);
        out.writeInt(invitor);
        out.writeString(invitorUserName);
        out.writeList(friendUids);
        out.writeList(friendNames);
        out.writeString(groupName);
        out.writeInt(groupAttr);
        out.writeLong(parentId);
    }
}
