/*
 * Moves one event either as a binary packet, through size2, marshall2 and unmarshall, or across
 * Android processes, through writeToParcel and CREATOR. The event holds a room id, the uid,
 * fromUid, toUid and type ints, an icon string, a gift type id and count, two more strings, a
 * notice type and text, and a timestamp. The two formats are independent, but both list the fields
 * in the same sequence, and each reader must consume exactly what its writer produced. Any field
 * change therefore touches size2, marshall2, unmarshall, writeToParcel and createFromParcel
 * together.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import android.os.Parcel;
import android.os.Parcelable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class GiveGiftNotification implements Marshallable, Parcelable {
    public long roomId;
    public int uid;
    public int fromUid;
    public int toUid;
    public int type;
    public String icon;
    public int giftTypeId;
    public int giftCount;
    public String giftName;
    public String giftImgUrl;
    public int noticeType;
    public String noticeContent;
    public long timestamp;

    @Override
    public int size2() {
        // Fixed bytes: roomId 8, then uid, fromUid, toUid and type 16, then giftTypeId and
        // giftCount 8, then noticeType 4 and timestamp 8, for 44 in all; the four strings add
        // their ProtoCodec sizes.
        return 8 + 4 + 4 + 4 + 4 + ProtoCodec.calcMarshallSize(icon) + 4 + 4 + ProtoCodec.calcMarshallSize(giftName) + ProtoCodec.calcMarshallSize(giftImgUrl) + 4 + ProtoCodec.calcMarshallSize(noticeContent) + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        // Writing starts at the buffer's current position, in the byte order set on the buffer,
        // and the same buffer is returned.
        bb.putLong(roomId);
        bb.putInt(uid);
        bb.putInt(fromUid);
        bb.putInt(toUid);
        bb.putInt(type);
        ProtoCodec.marshall(bb, icon);
        bb.putInt(giftTypeId);
        bb.putInt(giftCount);
        ProtoCodec.marshall(bb, giftName);
        ProtoCodec.marshall(bb, giftImgUrl);
        bb.putInt(noticeType);
        ProtoCodec.marshall(bb, noticeContent);
        bb.putLong(timestamp);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            roomId = bb.getLong();
            uid = bb.getInt();
            fromUid = bb.getInt();
            toUid = bb.getInt();
            type = bb.getInt();
            // Strings are variable-width, so every later offset, up to timestamp, depends on how
            // many bytes unMarshallString consumes here.
            icon = ProtoCodec.unMarshallString(bb);
            giftTypeId = bb.getInt();
            giftCount = bb.getInt();
            giftName = ProtoCodec.unMarshallString(bb);
            giftImgUrl = ProtoCodec.unMarshallString(bb);
            noticeType = bb.getInt();
            noticeContent = ProtoCodec.unMarshallString(bb);
            timestamp = bb.getLong();
        } catch (BufferUnderflowException e) {
            // Turns the unchecked underflow into the checked InvalidProtocolData that the method
            // declares; fields already read keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        // Zero marks the parcel as holding no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomId);
        dest.writeInt(uid);
        dest.writeInt(fromUid);
        dest.writeInt(toUid);
        dest.writeInt(type);
        dest.writeString(icon);
        dest.writeInt(giftTypeId);
        dest.writeInt(giftCount);
        dest.writeString(giftName);
        dest.writeString(giftImgUrl);
        dest.writeInt(noticeType);
        dest.writeString(noticeContent);
        dest.writeLong(timestamp);
    }

    public static final Parcelable.Creator<GiveGiftNotification> CREATOR = new Parcelable.Creator<GiveGiftNotification>() {
        @Override
        @SuppressWarnings("unchecked")
        public GiveGiftNotification createFromParcel(Parcel p) {
            // Reads come back in exactly the writeToParcel sequence; Parcel stores no field tags,
            // so swapping two int reads would silently load values into the wrong fields.
            GiveGiftNotification x = new GiveGiftNotification();
            x.roomId = p.readLong();
            x.uid = p.readInt();
            x.fromUid = p.readInt();
            x.toUid = p.readInt();
            x.type = p.readInt();
            x.icon = p.readString();
            x.giftTypeId = p.readInt();
            x.giftCount = p.readInt();
            x.giftName = p.readString();
            x.giftImgUrl = p.readString();
            x.noticeType = p.readInt();
            x.noticeContent = p.readString();
            x.timestamp = p.readLong();
            return x;
        }

        @Override
        public GiveGiftNotification[] newArray(int size) {
            return new GiveGiftNotification[size];
        }
    };
}
