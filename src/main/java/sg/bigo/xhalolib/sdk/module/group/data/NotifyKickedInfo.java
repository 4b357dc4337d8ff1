package sg.bigo.xhalolib.sdk.module.group.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NotifyKickedInfo implements Parcelable {
    public long gid;
    public int sid;
    public int flag;
    public int reason;
    public int kickType;
    public long pretime;
    public long sendtime;
    public int operatorUid;
    public String operatorName;
    public long timestamp;
    /** The member who was kicked (the readers compare it with their own uid). */
    public int uid;
    
    /**
     * The wire order differs from the declaration order: kickType follows sendtime, then
     * timestamp, with operatorUid, operatorName and uid last. The reading constructor matches this
     * sequence, and a change to either side must be mirrored in the other.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(gid);
        out.writeInt(sid);
        out.writeInt(flag);
        out.writeInt(reason);
        out.writeLong(pretime);
        out.writeLong(sendtime);
        out.writeInt(kickType);
        out.writeLong(timestamp);
        out.writeInt(operatorUid);
        out.writeString(operatorName);
        out.writeInt(uid);
    }

    private NotifyKickedInfo(Parcel in) {
        this.gid = in.readLong();
        this.sid = in.readInt();
        this.flag = in.readInt();
        this.reason = in.readInt();
        this.pretime = in.readLong();
        this.sendtime = in.readLong();
        this.kickType = in.readInt();
        this.timestamp = in.readLong();
        this.operatorUid = in.readInt();
        this.operatorName = in.readString();
        this.uid = in.readInt();
    }
    
    public NotifyKickedInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NotifyKickedInfo> CREATOR = new Parcelable.Creator<NotifyKickedInfo>() {
        @Override
        public NotifyKickedInfo createFromParcel(Parcel in) {
            return new NotifyKickedInfo(in);
        }

        @Override
        public NotifyKickedInfo[] newArray(int size) {
            return new NotifyKickedInfo[size];
        }
    };
}
