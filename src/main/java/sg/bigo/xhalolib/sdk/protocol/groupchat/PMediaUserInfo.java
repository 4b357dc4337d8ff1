/*
 * Holds a user's type, level and flags, decoded from an 8-byte network record and also passed
 * between Android components as a Parcelable. unmarshall and marshall2 use two shorts followed by
 * an int. The parcel side widens each short to an int, so the parcel layout differs from the
 * network layout.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class PMediaUserInfo implements Parcelable, Marshallable {
    public short userType;
    public short userLevel;
    public int userFlags;
    public static final Creator<PMediaUserInfo> CREATOR = new Creator<PMediaUserInfo>() {
        public PMediaUserInfo[] newArray(int size) {
            return new PMediaUserInfo[size];
        }

        public PMediaUserInfo createFromParcel(Parcel in) {
            PMediaUserInfo info = new PMediaUserInfo();
            // writeToParcel stores each short as an int, and this cast narrows it back. Since the
            // value started as a short, the cast restores it exactly; for example, -2 round-trips
            // as -2.
            info.userType = (short)in.readInt();
            info.userLevel = (short)in.readInt();
            info.userFlags = in.readInt();
            return info;
        }
    };

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The record is two 2-byte shorts and then a 4-byte int, matching size2's 8 and the
            // order marshall2 writes. Input that is too short becomes InvalidProtocolData.
            this.userType = in.getShort();
            this.userLevel = in.getShort();
            this.userFlags = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final int size2() {
        return 8;
    }

    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putShort(this.userType);
        out.putShort(this.userLevel);
        out.putInt(this.userFlags);
        return out;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userType);
        dest.writeInt(this.userLevel);
        dest.writeInt(this.userFlags);
    }
}
