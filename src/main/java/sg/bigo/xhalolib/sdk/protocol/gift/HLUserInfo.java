/*
 * A user record of four ints (uid, rewardNum, rewardPoints, value), filled from the network by
 * unmarshall and carried between Android components by Parcel. compareTo orders records by value,
 * highest first. writeToParcel, CREATOR and unmarshall all use the same field order. size2 and
 * marshall2 throw UnsupportedOperationException, so the record is only decoded.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class HLUserInfo implements Parcelable,Comparable,Marshallable
{
    public int uid;
    public int rewardNum;
    public int rewardPoints;
    public int value;
    
    @Override
    public int compareTo(Object another) {
            // The cast throws ClassCastException for an argument of another type; a null argument
            // casts fine and compares as equal.
            HLUserInfo obj = (HLUserInfo)another;
            if(obj != null)
                    return obj.value - this.value;
            return 0;
    }

    @Override
    public int size2() {
            throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
            throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) {
            uid = in.getInt();
            rewardNum = in.getInt();
            rewardPoints = in.getInt();
            value = in.getInt();
    }
    
    
    //--Parcelable 接口实现
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a record by reading the four ints in the order writeToParcel wrote them.
     */
    public final static Parcelable.Creator<HLUserInfo> CREATOR = new Parcelable.Creator<HLUserInfo>() {
        public HLUserInfo createFromParcel(Parcel in) {
            HLUserInfo u = new HLUserInfo();
            u.uid = in.readInt();
            u.rewardNum = in.readInt();
            u.rewardPoints = in.readInt();
            u.value = in.readInt();
            return u;
        }

        public HLUserInfo[] newArray(int size) {
            return new HLUserInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel, or the fields come back swapped.
        dest.writeInt(uid);
        dest.writeInt(rewardNum);
        dest.writeInt(rewardPoints);
        dest.writeInt(value);
    }
    
    public String toString(){
            return "\n HLUserInfo uid="+uid+" rn="+rewardNum+" rp="+rewardPoints+" val="+value;
    }
}
