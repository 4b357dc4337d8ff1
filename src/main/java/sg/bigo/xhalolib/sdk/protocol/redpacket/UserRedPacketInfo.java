/*
 * One user's share of a red packet: uid, source type id, amount and timestamp as four ints. That
 * is 16 bytes on the wire, read by unmarshall. RedPacketDetailRes decodes a list of these, and as
 * a Parcelable the entry can be passed between Android components. Protocol encoding and size are
 * not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class UserRedPacketInfo implements Parcelable, Marshallable {
    public int uid;
    public int srcVmTypeid;
    public int packetMoney;
    public int timestamp;

    public UserRedPacketInfo() {
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Four 4-byte ints in this order make up each 16-byte entry. Underflow becomes
            // InvalidProtocolData.
            this.uid = in.getInt();
            this.srcVmTypeid = in.getInt();
            this.packetMoney = in.getInt();
            this.timestamp = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final int size() {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        // uid is masked so it prints unsigned; srcVmTypeid, packetMoney and timestamp print
        // signed.
        return "uid(" + ((long)this.uid & 4294967295L) + ") " + "src_vm_typeid(" + this.srcVmTypeid + ") " + "packet_money(" + this.packetMoney + ") " + "timestamp(" + this.timestamp + ") " + " )";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // This order must match the reads in the Parcel constructor below, or the fields would be
        // swapped on the receiving side.
        out.writeInt(this.uid);
        out.writeInt(this.srcVmTypeid);
        out.writeInt(this.packetMoney);
        out.writeInt(this.timestamp);
    }

    /**
     * The CREATOR below calls this constructor to rebuild an entry from a Parcel. It reads the
     * four ints in the order writeToParcel wrote them.
     */
    UserRedPacketInfo(Parcel in) {
        this.uid = in.readInt();
        this.srcVmTypeid = in.readInt();
        this.packetMoney = in.readInt();
        this.timestamp = in.readInt();
    }

    /**
     * Android looks up this static field to recreate UserRedPacketInfo objects and arrays from a
     * Parcel.
     */
    public static final Creator<UserRedPacketInfo> CREATOR = new Creator<UserRedPacketInfo>() {
        public UserRedPacketInfo createFromParcel(Parcel in) {
            return new UserRedPacketInfo(in);
        }

        public UserRedPacketInfo[] newArray(int size) {
            return new UserRedPacketInfo[size];
        }
    };
}

/**
 * 用户红包信息
 * **/
