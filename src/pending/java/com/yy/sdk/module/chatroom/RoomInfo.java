/*
 * Holds one chat room's details, filled from a protocol buffer by unmarshall, from another
 * RoomInfo or a SpecialRoomInfo by the copy methods, and passed between processes through a
 * Parcel. Only decoding of the wire form works; packedSize and marshall throw
 * UnsupportedOperationException. The wire order and the Parcel order differ, so each reader must
 * follow its own writer. equals and hashCode use only the room ID.
 */
package com.yy.sdk.module.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import com.yy.sdk.proto.ProtocolPackable;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SpecialRoomInfo;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class RoomInfo implements Parcelable, ProtocolPackable, Serializable {

    public static final Parcelable.Creator<RoomInfo> CREATOR = new RoomInfoCreator();

    public long roomId; /* 房间ID */
    public int sid;

    public int ownerUid; /* 房主UID */
    public String roomName = ""; /* 房间名称 */
    public int userCount; /* 房间内用户数量 */
    public int timeStamp;
    public byte isLocked;
    public int public_id;
    public int distance;
    public short room_flag;
    public String topic = "";
    public String tag;
    public Map<String, String> attrs =
            new HashMap<String, String>(); /* 房间属性 */
    /**
     * -1 marks the type as unknown; unmarshall never sets it, and copyFrom treats -1 in the source
     * as nothing to copy.
     */
    public byte type = -1; /* 房间类型 */

    @Override
    public int packedSize() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    /**
     * Copies each scalar and string field from sr, sharing the same String references; type is
     * copied only when sr has one, and attrs are merged rather than replaced.
     */
    public void copyFrom(RoomInfo sr){
        this.roomId = sr.roomId;
        this.sid  = sr.sid;
        this.ownerUid = sr.ownerUid;
        this.roomName = sr.roomName;
        this.userCount = sr.userCount;
        this.timeStamp = sr.timeStamp;
        this.isLocked = sr.isLocked;
        // keep the current type when the source has none
        if(sr.type != -1){
            this.type = sr.type;
        }
        this.topic = sr.topic;
        this.public_id = sr.public_id;
        this.room_flag = sr.room_flag;
        this.distance = sr.distance;
        this.tag = sr.tag;

        // Keys that are only in this map stay, and keys in both take sr's value, so {a:1,b:2}
        // merged with {b:3} gives {a:1,b:3}.
        for (Map.Entry<String, String> entry : sr.attrs.entrySet()) {
            this.attrs.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Maps owner to ownerUid and subTitle to topic; tag and attrs keep their current values, and
     * type is set to 1 whatever it was.
     */
    public void copyFromSpecial(SpecialRoomInfo sr){
        this.roomId = sr.roomId;
        this.sid  = sr.sid;
        this.ownerUid = sr.owner;
        this.roomName = sr.roomName;
        this.userCount = sr.userCount;
        this.timeStamp = sr.timestamp;
        this.isLocked = sr.isLocked;
        this.type = 1;
        this.topic = sr.subTitle;
        this.public_id = sr.public_id;
        this.room_flag = sr.room_flag;
        this.distance = sr.distance;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Fields are read in fixed wire order; type is not on the wire and keeps its prior value.
        try {
            roomId = in.getLong();
            sid = in.getInt();
            ownerUid = in.getInt();
            roomName = ProtoEncoder.readString(in);
            userCount = in.getInt();
            timeStamp = in.getInt();
            isLocked = in.get();
            public_id = in.getInt();
            room_flag = in.getShort();
            topic = ProtoEncoder.readString(in);
            distance = in.getInt();
            tag = ProtoEncoder.readString(in);
            // Entries are read into the existing attrs map.
            ProtoEncoder.readMap(in, attrs, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike the wire order, type follows isLocked here and room_flag is written as an int, so the
     * creator must read back in exactly this order, with an int at room_flag's position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomId);
        dest.writeInt(sid);
        dest.writeInt(ownerUid);
        dest.writeString(roomName);
        dest.writeInt(userCount);
        dest.writeInt(timeStamp);
        dest.writeByte(isLocked);
        dest.writeByte(type);
        dest.writeString(topic);
        dest.writeInt(public_id);
        dest.writeInt(room_flag);
        dest.writeInt(distance);
        dest.writeString(tag);
        dest.writeMap(attrs);
    }
    /**
     * Two rooms are equal when their roomId matches; name, attrs and every other field are
     * ignored.
     */
    @Override
    public boolean equals(Object o) {
        boolean ret = true;

        if ((this == o)) {
            ret = true;
            return ret;
        }

        if ((o == null) || (getClass() != o.getClass())) {
            ret = false;
            return ret;
        }

        RoomInfo info = (RoomInfo) o;

        if (roomId != info.roomId) {
            ret = false;
        }

        return ret;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, matching equals: roomId 0x100000002 gives 1 ^ 2
        // = 3.
        return (int) (roomId ^ (roomId >>> 32 ));
    }
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("attrs").append("={");
        for( Map.Entry<String, String> entry : this.attrs.entrySet() ){
            sb.append("[").append(entry.getKey()).append(":").append(entry.getValue()).append("]");
        }
        sb.append("}");

        // sid and ownerUid are masked so they print as unsigned; an int of -1 shows as 4294967295.
        return "RoomInfo{"
                + "roomId=" + roomId
                + ", sid=" + ( sid & 0xFFFFFFFFL )
                + ", ownerUid=" + ( ownerUid & 0xFFFFFFFFL )
                + ", roomName='" + roomName + '\''
                + ", userCount=" + userCount
                + ", timeStamp=" + timeStamp
                + ", isLocked=" + isLocked
                + ", topic='" + topic + '\''
                + ", type=" + type
                + ", public_id=" + public_id
                + ", room_flag=" + room_flag
                + ", distance='" + distance + '\''
                + ", tag=" + tag
                + ", " + sb.toString()
                + '}';
    }
}
