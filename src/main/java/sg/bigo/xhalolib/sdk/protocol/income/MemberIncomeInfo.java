/*
 * Holds three ints (uid, diamond, rmb) and moves them both through the protocol byte layout and
 * through an Android Parcel, always in the order uid, diamond, rmb. GetMembersIncomeRes uses it as
 * its list element type. The byte path and the Parcel path must stay in step whenever a field
 * changes.
 */
package sg.bigo.xhalolib.sdk.protocol.income;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class MemberIncomeInfo implements Parcelable,Marshallable{
    /*
        uint32  uid;
        uint32  diamond;
        uint32  rmb;
        */
    public int uid;
    public int diamond;
    public int rmb;
    public MemberIncomeInfo(){
    }

    @Override
    public int size2() {
        // Three 4-byte ints, 12 bytes, with no variable part. Java ints are signed, so a wire
        // value of 2^31 or more comes out negative.
        return 12;
    }

    @Override
    public String toString() {
        return "MemberIncomeInfo{" +
                "uid=" + uid +
                ",diamond=" + diamond +
                ",rmb=" + rmb +
                "}";
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(uid);
        buffer.putInt(diamond);
        buffer.putInt(rmb);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // Reads in marshall2's order. A short buffer turns into InvalidProtocolData after some
        // fields may have been replaced.
        try{
            uid= buffer.getInt();
            diamond= buffer.getInt();
            rmb= buffer.getInt();
        } catch (BufferUnderflowException e){
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(diamond);
        dest.writeInt(rmb);
    }

    /**
     * Reads in writeToParcel's order. All three fields are ints, so a swap would go unnoticed at
     * runtime.
     */
    protected MemberIncomeInfo(Parcel in) {
        uid = in.readInt();
        diamond = in.readInt();
        rmb = in.readInt();
    }

    /**
     * Android's entry point for rebuilding instances from a Parcel, delegating to the constructor
     * above.
     */
    public static final Creator<MemberIncomeInfo> CREATOR = new Creator<MemberIncomeInfo>() {
        @Override
        public MemberIncomeInfo createFromParcel(Parcel in) {
            return new MemberIncomeInfo(in);
        }

        @Override
        public MemberIncomeInfo[] newArray(int size) {
            return new MemberIncomeInfo[size];
        }
    };
}
