/*
 * Records a member leaving a group and moves it through a Parcel. It holds the group id, sid,
 * flag, timing values, group attribute, timestamp and the departing uid. writeToParcel and the
 * private constructor behind CREATOR use the same declaration-order sequence.
 */
package sg.bigo.xhalolib.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaveGroupInfo implements Parcelable {
    public long groupId;
    public int sid;
    public int flag;
    public long pretime;
    public long sendtime;
    public int groupAttr;
    public long timestamp;
    /** The member who left. */
    public int uid;
    
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(groupId);
        out.writeInt(sid);
        out.writeInt(flag);
        out.writeLong(pretime);
        out.writeLong(sendtime);
        out.writeInt(groupAttr);
        out.writeLong(timestamp);
        out.writeInt(uid);
    }
    
    /**
     * pretime, sendtime and timestamp are read as longs and the rest as ints, matching the widths
     * they were written with. Reading any one of them with the wrong width would shift every value
     * after it, down to uid.
     */
    private LeaveGroupInfo(Parcel in) {
        this.groupId = in.readLong();
        this.sid = in.readInt();
        this.flag = in.readInt();
        this.pretime = in.readLong();
        this.sendtime = in.readLong();
        this.groupAttr = in.readInt();
        this.timestamp = in.readLong();
        this.uid = in.readInt();
    }
    
    public LeaveGroupInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Parcelable.Creator<LeaveGroupInfo> CREATOR = new Parcelable.Creator<LeaveGroupInfo>() {
        @Override
        public LeaveGroupInfo createFromParcel(Parcel in) {
            return new LeaveGroupInfo(in);
        }

        @Override
        public LeaveGroupInfo[] newArray(int size) {
            return new LeaveGroupInfo[size];
        }
    };
}
