/*
 * Describes one room listing (ids, owner, three strings, user count, timestamp, lock byte, public
 * id, flag and distance), decoded from the wire and carried through Android Parcels. The Parcel
 * creator and writeToParcel use the same field order as the wire, and differ from it only in
 * storing room_flag as an int. Encoding to the wire and sizing are not supported.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class SpecialRoomInfo implements Parcelable, Serializable, Marshallable {
    public long roomId;
    public int sid;
    public int owner;
    public String roomName;
    public String title;
    public String subTitle;
    public int userCount;
    public int timestamp;
    public byte isLocked;
    public int public_id;
    public short room_flag;
    public int distance;
    /**
     * Reads each field in writeToParcel's order; swapping two reads would shift every later value.
     */
    public static final Creator<SpecialRoomInfo> CREATOR = new Creator() {
        @Override
        public SpecialRoomInfo createFromParcel(Parcel parcel) {
            SpecialRoomInfo roomInfo = new SpecialRoomInfo();
            roomInfo.roomId = parcel.readLong();
            roomInfo.sid = parcel.readInt();
            roomInfo.owner = parcel.readInt();
            roomInfo.roomName = parcel.readString();
            roomInfo.title = parcel.readString();
            roomInfo.subTitle = parcel.readString();
            roomInfo.userCount = parcel.readInt();
            roomInfo.timestamp = parcel.readInt();
            roomInfo.isLocked = parcel.readByte();
            roomInfo.public_id = parcel.readInt();
            // room_flag is written as an int, so it is read back as an int and narrowed; a flag of
            // -2 goes out as int -2 and returns as short -2.
            roomInfo.room_flag = (short)parcel.readInt();
            roomInfo.distance = parcel.readInt();
            return roomInfo;
        }

        @Override
        public SpecialRoomInfo[] newArray(int size) {
            return new SpecialRoomInfo[size];
        }
    };

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Wire layout: 8-byte roomId, two 4-byte ints, three ProtoCodec strings, two ints, one
        // byte, an int, a 2-byte short and a final int.
        try {
            roomId = in.getLong();
            sid = in.getInt();
            owner = in.getInt();
            roomName = ProtoCodec.unmarshallString(in);
            title = ProtoCodec.unmarshallString(in);
            subTitle = ProtoCodec.unmarshallString(in);
            userCount = in.getInt();
            timestamp = in.getInt();
            isLocked = in.get();
            public_id = in.getInt();
            // Here room_flag takes 2 bytes, while the Parcel path stores it in 4.
            room_flag = in.getShort();
            distance = in.getInt();
        } catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomId);
        dest.writeInt(sid);
        dest.writeInt(owner);
        dest.writeString(roomName);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeInt(userCount);
        dest.writeInt(timestamp);
        dest.writeByte(isLocked);
        dest.writeInt(public_id);
        // Widened to int here; the creator narrows it back to short.
        dest.writeInt(room_flag);
        dest.writeInt(distance);
    }

    @Override
    public String toString() {
        // sid and owner are masked so they print as unsigned (-1 shows as 4294967295); the other
        // ints print signed.
        return "SpecialRoomInfo{roomId=" + this.roomId + ", sid=" + (this.sid & 0xffffffffL) + ", owner=" + (this.owner & 0xffffffffL) + ", roomName=\'" + this.roomName + '\'' + ", title=\'" + this.title + '\'' + ", subTitle=\'" + this.subTitle + '\'' + ", userCount=" + this.userCount + ", timestamp=" + this.timestamp + ", isLocked=" + this.isLocked + ", public_id=" + this.public_id + ", room_flag=" + this.room_flag + ", distance=" + this.distance + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
