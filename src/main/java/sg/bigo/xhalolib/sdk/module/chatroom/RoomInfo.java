/*
 * A chat room summary that can be decoded from the wire protocol, passed between processes as a
 * Parcel, and merged into an existing instance with copyFrom; it also implements Serializable. Its
 * identity is roomId alone. Room kind and visibility are read from bits of room_flag by the is*
 * methods, and the category id is kept as a string in attrs.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class RoomInfo implements Parcelable, Serializable, Marshallable {

    public static final Parcelable.Creator<RoomInfo> CREATOR = new Parcelable.Creator() {
        public RoomInfo createFromParcel(Parcel parcel) {
            // Reads fields in exactly the order writeToParcel writes them; changing one side
            // without the other shifts every later field.
            RoomInfo info = new RoomInfo();
            info.roomId = parcel.readLong();
            info.sid = parcel.readInt();
            info.ownerUid = parcel.readInt();
            info.roomName = parcel.readString();
            info.userCount = parcel.readInt();
            info.timeStamp = parcel.readInt();
            info.isLocked = parcel.readByte();
            info.type = parcel.readByte();
            info.topic = parcel.readString();
            info.public_id = parcel.readInt();
            // room_flag goes out as an int but is cut to a short here, so only its low 16 bits
            // survive; 0x8000 comes back as -32768.
            info.room_flag = (short) parcel.readInt();
            info.distance = parcel.readInt();
            info.tag = parcel.readString();
            info.attrs = parcel.readHashMap(HashMap.class.getClassLoader());

            return info;
        }

        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    public long roomId;
    public int sid;
    public int ownerUid;
    public int userCount;
    public int timeStamp;
    public int public_id;
    // 2次方
    public int room_flag;
    public String roomName = "";
    public byte isLocked;
    public byte type = -1; // -1不处理
    public String topic = ""; // 房间主题
    public Map<String, String> attrs = new HashMap<String, String>();
    private String KEY_CATEGORY_ID = "category_id";
    public int distance;
    public String tag;


    public final void copyFrom(RoomInfo info) {
        this.roomId = info.roomId;
        this.sid = info.sid;
        this.ownerUid = info.ownerUid;
        this.roomName = info.roomName;
        this.userCount = info.userCount;
        this.timeStamp = info.timeStamp;
        this.isLocked = info.isLocked;
        // A source whose type is -1 leaves this room's type as it was.
        if (info.type != -1) {
            this.type = info.type;
        }
        this.topic = info.topic;
        this.public_id = info.public_id;
        this.room_flag = info.room_flag;
        this.distance = info.distance;
        this.tag = info.tag;
        // Attributes are merged: keys that only this room has stay, and shared keys take the
        // source's value.
        for(Map.Entry<String, String> entry : info.attrs.entrySet()) {
            this.attrs.put(entry.getKey(), entry.getValue());
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(roomId);
        out.writeInt(sid);
        out.writeInt(ownerUid);
        out.writeString(roomName);
        out.writeInt(userCount);
        out.writeInt(timeStamp);
        out.writeByte(isLocked);
        out.writeByte(type);
        out.writeString(topic);
        out.writeInt(public_id);
        out.writeInt(room_flag);
        out.writeInt(distance);
        out.writeString(tag);
        out.writeMap(attrs);
    }


    @Override
    public final int size() {
        // Only decoding is supported; size and marshall fail on any call.
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            // The wire order differs from the Parcel order: public_id and a 2-byte room_flag come
            // before topic. type is not on the wire, so it keeps its current value.
            roomId = buf.getLong();
            sid = buf.getInt();
            ownerUid = buf.getInt();
            roomName = ProtoCodec.readString(buf);
            userCount = buf.getInt();
            timeStamp = buf.getInt();
            isLocked = buf.get();
            public_id = buf.getInt();
            room_flag = buf.getShort();
            topic = ProtoCodec.readString(buf);
            distance = buf.getInt();
            tag = ProtoCodec.readString(buf);
            ProtoCodec.readMap(buf, attrs, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        RoomInfo roomInfo = (RoomInfo) obj;

        // Two RoomInfo objects with the same roomId are equal even if every other field differs.
        if (roomId != roomInfo.roomId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of roomId together, so hashCode agrees with equals.
        return (int) (roomId ^ (roomId >>> 32));
    }

    public final long getCategoryId() {
        // Returns 0 when the category key is absent; a value that is not a decimal long makes
        // parseLong throw NumberFormatException.
        if (attrs.get(KEY_CATEGORY_ID) == null) {
            return 0;
        }
        return Long.parseLong(attrs.get(KEY_CATEGORY_ID));
    }

    public final void setRoomLogo(String url) {
        if (url != null && attrs != null) {
            attrs.put("roomLogo", url);
        }
    }

    public final boolean isRoomLocked() {
        // Only the value 1 means locked; any other byte, including 2, counts as unlocked.
        return this.isLocked == 1;
    }

    public final boolean isPrivate() {
        return (this.room_flag & 16) != 0;
    }

    public final boolean isNormal() {
        return !isHidden() && !isPrivate();
    }

    public final boolean isHidden() {
        // Bit 8 counts as hidden only when the private bit 16 is clear; with 0x18 the room is
        // private, not hidden.
        return ((this.room_flag & 8) != 0) && !isPrivate();
    }

    public final boolean isOfficial() {
        // Needs bits 32 and 16 together, the same pair that isGameLiveRoom checks.
        return ((this.room_flag & 32) != 0) && isPrivate();
    }

    public final boolean isOwner(int uid) {
        return uid == this.ownerUid;
    }

    public final boolean isMuted() {
        return (this.room_flag & 2) != 0;
    }


    @Override
    public String toString() {
        StringBuilder attrstr = new StringBuilder();
        attrstr.append("attrs={");
        for (Map.Entry<String, String> entry : attrs.entrySet()) {
            attrstr.append("[");
            attrstr.append(entry.getKey());
            attrstr.append(":");
            attrstr.append(entry.getValue());
            attrstr.append("]");
        }
        attrstr.append("}");

        // sid and ownerUid are masked so they print as unsigned 32-bit numbers; -1 shows as
        // 4294967295.
        return "\nRoomInfo{" +
                "roomId=" + roomId +
                ", sid=" + (sid & 0xFFFFFFFFL) +
                ", ownerUid=" + (ownerUid & 0xFFFFFFFFL) +
                ", roomName='" + roomName + '\'' +
                ", userCount=" + userCount +
                ", timeStamp=" + timeStamp +
                ", isLocked=" + isLocked +
                ", topic='" + topic + '\'' +
                ", type=" + type +
                ", public_id=" + public_id +
                ", room_flag=" + room_flag +
                ", distance='" + distance + '\'' +
                ", tag=" + tag+
                ", " + attrstr.toString() +
                '}';
    }

    // Room kinds as the room lists mark them in room_flag: 8 guess (quiz), 0x10 video; 0x30 is the
    // game-live flag the room sets for game-live modes; a room with none of these is a voice room.
    public final boolean isGuessRoom() {
        // Unlike isHidden, this ignores the private bit, so 0x18 is both a guess room and a video
        // room.
        return (this.room_flag & 8) != 0;
    }

    public final boolean isGameLiveRoom() {
        // Both 0x10 and 0x20 must be set. 0x20 alone matches none of the kinds here, so such a
        // room counts as a voice room.
        return (this.room_flag & 48) == 48;
    }

    public final boolean isVideoRoom() {
        // A flag of 0x30 is game live, not video; 0x10 without 0x20 is video.
        return (this.room_flag & 0x10) != 0 && !isGameLiveRoom();
    }

    public final boolean isVoiceRoom() {
        return !isGuessRoom() && !isVideoRoom() && !isGameLiveRoom();
    }
}
