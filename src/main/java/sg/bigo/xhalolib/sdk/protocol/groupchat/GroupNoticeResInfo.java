/*
 * Carries a group notice (uid, user name, content and two timestamps) that is decoded from the
 * network and passed between Android components as a Parcelable. unmarshall reads an int, two
 * strings and two longs. writeToParcel writes the same five fields, and CREATOR.createFromParcel
 * reads them back in the same order. The network order and the parcel order must both stay in step
 * with their readers.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class GroupNoticeResInfo implements Parcelable, Marshallable {
    public int uid;
    public String userName;
    public String content;
    public long time;
    public long updateTime;
    /**
     * Android rebuilds instances through this CREATOR. createFromParcel must read the fields in
     * exactly the order writeToParcel writes them, or values land in the wrong fields.
     */
    public static final Creator<GroupNoticeResInfo> CREATOR = new Creator() {
        public GroupNoticeResInfo[] newArray(int size) {
            return new GroupNoticeResInfo[size];
        }

        public GroupNoticeResInfo createFromParcel(Parcel in) {
            GroupNoticeResInfo info = new GroupNoticeResInfo();
            info.uid = in.readInt();
            info.userName = in.readString();
            info.content = in.readString();
            info.time = in.readLong();
            info.updateTime = in.readLong();
            return info;
        }
    };

    public final ByteBuffer marshall2(ByteBuffer out) {
        return out;
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The wire order is int, string, string, long, long. A buffer that runs out part way
            // raises InvalidProtocolData, with the earlier fields already overwritten.
            this.uid = in.getInt();
            this.userName = ProtoCodec.unmarshallString(in);
            this.content = ProtoCodec.unmarshallString(in);
            this.time = in.getLong();
            this.updateTime = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final int size2() {
        return 0;
    }

    public String toString() {
        String result = "uid:" + this.uid;
        result = result + "userName:" + this.userName;
        result = result + "content:" + this.content;
        result = result + ", time:" + this.time;
        result = result + ", updateTime:" + this.updateTime;
        return result;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout is int, string, string, long, long, mirrored field for field by
        // createFromParcel.
        dest.writeInt(this.uid);
        dest.writeString(this.userName);
        dest.writeString(this.content);
        dest.writeLong(this.time);
        dest.writeLong(this.updateTime);
    }
}
