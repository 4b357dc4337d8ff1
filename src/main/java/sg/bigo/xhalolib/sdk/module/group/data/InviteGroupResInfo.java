/*
 * Holds the reply to a group invitation for transfer through a Parcel. It carries the result code
 * and flag, the invited uids and names, a second pair of uid and name lists, admin uids and names,
 * a count, the group attribute and a timestamp. The private constructor reached via CREATOR reads
 * the fields in the exact sequence writeToParcel writes them, which differs from declaration
 * order.
 */
package sg.bigo.xhalolib.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InviteGroupResInfo implements Parcelable {
    public long groupId;
    /**
     * sid is 64-bit in this class and goes through writeLong and readLong, so reading it as an int
     * would misalign everything after it.
     */
    public long sid;
    public int resultCode;
    public int flag;
    public List<Integer> uids = new ArrayList<Integer>();
    public List<String> names = new ArrayList<String>();
    public List<Integer> extraUids = new ArrayList<Integer>();
    public List<String> extraNames = new ArrayList<String>();
    public int count;
    public List<Integer> adminUids = new ArrayList<Integer>();
    public List<String> adminNames = new ArrayList<String>();
    public int groupAttr;
    public long timestamp;
    
    private InviteGroupResInfo(Parcel in) {
        this.groupId = in.readLong();
        this.sid = in.readLong();
        this.resultCode = in.readInt();
        this.flag = in.readInt();
        // count is read right after flag and before the lists, following writeToParcel rather than
        // the field declarations.
        this.count = in.readInt();
        this.uids = new ArrayList<Integer>();
        in.readList(this.uids, null);
        this.names = new ArrayList<String>();
        in.readList(this.names, null);
        this.extraUids = new ArrayList<Integer>();
        in.readList(this.extraUids, null);
        this.extraNames = new ArrayList<String>();
        in.readList(this.extraNames, null);
        this.adminUids = new ArrayList<Integer>();
        in.readList(this.adminUids, null);
        this.adminNames = new ArrayList<String>();
        in.readList(this.adminNames, null);
        this.groupAttr = in.readInt();
        this.timestamp = in.readLong();
    }

    public InviteGroupResInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(groupId);
        out.writeLong(sid);
        out.writeInt(resultCode);
        out.writeInt(flag);
        out.writeInt(count);
        out.writeList(uids);
        out.writeList(names);
        out.writeList(extraUids);
        out.writeList(extraNames);
        out.writeList(adminUids);
        out.writeList(adminNames);
        out.writeInt(groupAttr);
        out.writeLong(timestamp);
    }

    /**
     * Creator is used unqualified because the class inherits it as a member type of Parcelable.
     */
    public static final Creator<InviteGroupResInfo> CREATOR = new Creator<InviteGroupResInfo>() {

        @Override
        public InviteGroupResInfo createFromParcel(Parcel in) {
            return new InviteGroupResInfo(in);
        }

        @Override
        public InviteGroupResInfo[] newArray(int size) {
            return new InviteGroupResInfo[size];
        }
    };
}
