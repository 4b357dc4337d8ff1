/*
 * Carries a group id, sid, flag and paired member uid and name lists through a Parcel.
 * writeToParcel and the private constructor reached via CREATOR handle the fields in declaration
 * order and must be changed together.
 */
package sg.bigo.xhalolib.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InviteMediaGroupInfo implements Parcelable {
    public long gid;
    public int sid;
    public int flag;
    public List<Integer> memberUids = new ArrayList<Integer>();
    public List<String> memberNames = new ArrayList<String>();

    private InviteMediaGroupInfo(Parcel in) {
        this.gid = in.readLong();
        this.sid = in.readInt();
        this.flag = in.readInt();
        // readList adds into the list passed in, so a fresh list is created before each read; null
        // as the loader is enough for Integer and String elements.
        this.memberUids = new ArrayList<Integer>();
        in.readList(this.memberUids, null);
        this.memberNames = new ArrayList<String>();
        in.readList(this.memberNames, null);
    }

    public InviteMediaGroupInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(gid);
        out.writeInt(sid);
        out.writeInt(flag);
        out.writeList(memberUids);
        out.writeList(memberNames);
    }

    public static final Creator<InviteMediaGroupInfo> CREATOR = new Creator<InviteMediaGroupInfo>() {

        @Override
        public InviteMediaGroupInfo createFromParcel(Parcel in) {
            return new InviteMediaGroupInfo(in);
        }

        @Override
        public InviteMediaGroupInfo[] newArray(int size) {
            return new InviteMediaGroupInfo[size];
        }
    };
}
