/*
 * Holds one withdrawal entry of rmb, ts and status and moves it through the protocol byte layout
 * and through an Android Parcel, in that same order on both paths. GetUserWithdrawDetailsRes
 * decodes and encodes lists of it. The fixed 16-byte size must be kept in step with marshall2.
 */
package sg.bigo.xhalolib.sdk.protocol.income;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class WithdrawDetailInfo implements Parcelable,Marshallable {
    public int rmb;
    public long ts;
    public int status;

    public WithdrawDetailInfo(){
    }

    @Override
    public int size2() {
        // rmb 4 + ts 8 + status 4 = 16.
        return 16;
    }

    @Override
    public String toString() {
        return "WithdrawDetailInfo{" +
                "rmb=" + rmb +
                ",ts=" + ts +
                ",status=" + status +
                "}";
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(rmb);
        // The 8-byte ts sits between the two ints, so status starts at byte 12 of the entry.
        buffer.putLong(ts);
        buffer.putInt(status);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // Mirrors marshall2. An underflow ends in InvalidProtocolData, with earlier fields already
        // replaced.
        try{
            rmb= buffer.getInt();
            ts= buffer.getLong();
            status= buffer.getInt();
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
        dest.writeInt(rmb);
        dest.writeLong(ts);
        dest.writeInt(status);
    }

    /**
     * Reads int, long, int in writeToParcel's order. Reading the long in another position would
     * shift every value after it.
     */
    protected WithdrawDetailInfo(Parcel in) {
        rmb = in.readInt();
        ts = in.readLong();
        status = in.readInt();
    }

    public static final Creator<WithdrawDetailInfo> CREATOR = new Creator<WithdrawDetailInfo>() {
        @Override
        public WithdrawDetailInfo createFromParcel(Parcel in) {
            return new WithdrawDetailInfo(in);
        }

        @Override
        public WithdrawDetailInfo[] newArray(int size) {
            return new WithdrawDetailInfo[size];
        }
    };

}
