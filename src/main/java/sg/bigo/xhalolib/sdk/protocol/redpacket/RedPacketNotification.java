/*
 * One red packet notification entry, read from the protocol stream by unmarshall and moved between
 * Android components as a Parcelable. PullRedPacketRes decodes a list of these. Protocol encoding
 * and size are not supported, but writeToParcel and the Parcel constructor copy all five fields in
 * the same order.
 */
package sg.bigo.xhalolib.sdk.protocol.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class RedPacketNotification implements Parcelable, Marshallable {
    public int uid;
    public int type;
    public int timestamp;
    public String packetMsg;
    public String packetId;

    /**
     * The no-argument constructor leaves the fields at their defaults until unmarshall fills them.
     */
    public RedPacketNotification() {
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Wire order is uid, type, timestamp as ints, then the packetMsg and packetId strings.
            // A short buffer raises InvalidProtocolData.
            this.uid = in.getInt();
            this.type = in.getInt();
            this.timestamp = in.getInt();
            this.packetMsg = ProtoCodec.readString(in);
            this.packetId = ProtoCodec.readString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final int size() {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        // uid is widened and masked so it prints unsigned; the other ints print signed.
        return "uid(" + ((long)this.uid & 4294967295L) + ") " + "type(" + this.type + ") " + "timestamp(" + this.timestamp + ") " + "packet_msg(" + this.packetMsg + ") " + "packet_id(" + this.packetId + ") " + " )";
    }

    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // The write order must mirror the reads in the Parcel constructor: three ints, then two
        // strings. A mismatch would shift the fields when the object is rebuilt.
        out.writeInt(this.uid);
        out.writeInt(this.type);
        out.writeInt(this.timestamp);
        out.writeString(this.packetMsg);
        out.writeString(this.packetId);
    }

    RedPacketNotification(Parcel in) {
        this.uid = in.readInt();
        this.type = in.readInt();
        this.timestamp = in.readInt();
        this.packetMsg = in.readString();
        this.packetId = in.readString();
    }

    /**
     * Android finds this static CREATOR field to rebuild instances from a Parcel. createFromParcel
     * delegates to the Parcel constructor, and newArray allocates a typed array.
     */
    public static final Creator<RedPacketNotification> CREATOR = new Creator<RedPacketNotification>() {
        public RedPacketNotification createFromParcel(Parcel in) {
            return new RedPacketNotification(in);
        }

        public RedPacketNotification[] newArray(int size) {
            return new RedPacketNotification[size];
        }
    };
}

/**
 * 派红包通知
 * **/
