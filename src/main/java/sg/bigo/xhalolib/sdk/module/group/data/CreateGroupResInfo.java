/*
 * Moves the result of a group creation through a Parcel: a result code, the group identifiers, the
 * group name, and paired uid and name lists for members, admins and guests, followed by maxMembers
 * and count. writeToParcel emits the fields in declaration order, and the private constructor,
 * reached through CREATOR, reads them back in that order. A field that is added or moved must be
 * changed in both places at once. The no-argument constructor leaves every list empty and ready to
 * fill.
 */
package sg.bigo.xhalolib.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupResInfo implements Parcelable {
    public long groupId;
    public int resultCode;
    public int sid;
    public int timestamp;
    public int flag;
    public String groupName;
    public List<Integer> memberUids = new ArrayList<Integer>();
    public List<String> memberNames = new ArrayList<String>();
    public List<Integer> adminUids = new ArrayList<Integer>();
    public List<String> adminNames = new ArrayList<String>();
    public List<Integer> guestUids = new ArrayList<Integer>();
    public List<String> guestNames = new ArrayList<String>();
    public int maxMembers;
    public int count;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(groupId);
        parcel.writeInt(resultCode);
        parcel.writeInt(sid);
        parcel.writeInt(timestamp);
        parcel.writeInt(flag);
        parcel.writeString(groupName);
        // writeList tags each element with its type, so the Integer and String elements can be
        // read back without a class loader.
        parcel.writeList(memberUids);
        parcel.writeList(memberNames);
        parcel.writeList(adminUids);
        parcel.writeList(adminNames);
        parcel.writeList(guestUids);
        parcel.writeList(guestNames);
        parcel.writeInt(maxMembers);
        parcel.writeInt(count);
    }

    private CreateGroupResInfo(Parcel in) {
        groupId = in.readLong();
        resultCode = in.readInt();
        sid = in.readInt();
        timestamp = in.readInt();
        flag = in.readInt();
        groupName = in.readString();
        memberUids = new ArrayList<Integer>();
        // readList appends into the list it is given, so each field first gets a fresh empty list;
        // passing null as the loader works because only Integer and String values are stored.
        in.readList(memberUids, null);
        memberNames = new ArrayList<String>();
        in.readList(memberNames, null);
        adminUids = new ArrayList<Integer>();
        in.readList(adminUids, null);
        adminNames = new ArrayList<String>();
        in.readList(adminNames, null);
        guestUids = new ArrayList<Integer>();
        in.readList(guestUids, null);
        guestNames = new ArrayList<String>();
        in.readList(guestNames, null);
        // maxMembers and count come after all six lists in the stream, so a list read out of step
        // would shift both of them.
        maxMembers = in.readInt();
        count = in.readInt();
    }

    public CreateGroupResInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CreateGroupResInfo> CREATOR = new Parcelable.Creator<CreateGroupResInfo>() {
        @Override
        public CreateGroupResInfo createFromParcel(Parcel in) {
            return new CreateGroupResInfo(in);
        }

        @Override
        public CreateGroupResInfo[] newArray(int size) {
            return new CreateGroupResInfo[size];
        }
    };
}
