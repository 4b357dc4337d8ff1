/*
 * Holds one event and converts it to and from both a binary buffer and an Android Parcel. The
 * event has a room id, a sender uid, a list of receiver uids, gift id, type id and count, a name
 * and icon url, a price, a combo count, a string-to-string map and a timestamp. The list and the
 * map start as empty containers, so a new instance never holds null there. Both decode paths hand
 * those existing containers to the reader instead of assigning new ones. The wire and parcel
 * formats share the field sequence but not the encoding, and each writer has a matching reader
 * that must stay in step with it.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import android.os.Parcel;
import android.os.Parcelable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class GiveGiftNotificationV3 implements Marshallable, Parcelable {
    public long roomId;
    public int fromUid;
    public List<Integer> toUids = new ArrayList<>();
    public int giftId;
    public int giftTypeId;
    public int giftCount;
    public String giftName;
    public String giftIconUrl;
    public int giftPrice;
    public int comboCount;
    public Map<String, String> extraInfo = new HashMap<>();
    public long timestamp;

    @Override
    public int size2() {
        // Fixed bytes: roomId 8 and fromUid 4, then giftId, giftTypeId and giftCount 12, then
        // giftPrice and comboCount 8, then timestamp 8, for 40 in all; toUids, the two strings and
        // extraInfo add their ProtoCodec sizes.
        return 8 + 4 + ProtoCodec.calcMarshallSize(toUids) + 4 + 4 + 4 + ProtoCodec.calcMarshallSize(giftName) + ProtoCodec.calcMarshallSize(giftIconUrl) + 4 + 4 + ProtoCodec.calcMarshallSize(extraInfo) + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putLong(roomId);
        bb.putInt(fromUid);
        ProtoCodec.marshall(bb, toUids, Integer.class);
        bb.putInt(giftId);
        bb.putInt(giftTypeId);
        bb.putInt(giftCount);
        ProtoCodec.marshall(bb, giftName);
        ProtoCodec.marshall(bb, giftIconUrl);
        bb.putInt(giftPrice);
        bb.putInt(comboCount);
        ProtoCodec.marshall(bb, extraInfo, String.class);
        bb.putLong(timestamp);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            roomId = bb.getLong();
            fromUid = bb.getInt();
            ProtoCodec.unMarshall(bb, toUids, Integer.class);
            giftId = bb.getInt();
            giftTypeId = bb.getInt();
            giftCount = bb.getInt();
            giftName = ProtoCodec.unMarshallString(bb);
            giftIconUrl = ProtoCodec.unMarshallString(bb);
            giftPrice = bb.getInt();
            comboCount = bb.getInt();
            // extraInfo is decoded with String keys and String values, matching the map's declared
            // types.
            ProtoCodec.unMarshall(bb, extraInfo, String.class, String.class);
            timestamp = bb.getLong();
        } catch (BufferUnderflowException e) {
            // Any field read before the buffer ran short keeps its new value, so an instance whose
            // decode failed may be only half filled.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomId);
        dest.writeInt(fromUid);
        dest.writeList(toUids);
        dest.writeInt(giftId);
        dest.writeInt(giftTypeId);
        dest.writeInt(giftCount);
        dest.writeString(giftName);
        dest.writeString(giftIconUrl);
        dest.writeInt(giftPrice);
        dest.writeInt(comboCount);
        // writeMap stores each key and value with Parcel's own type tag, and readMap restores them
        // using the class loader it is given.
        dest.writeMap(extraInfo);
        dest.writeLong(timestamp);
    }

    public static final Parcelable.Creator<GiveGiftNotificationV3> CREATOR = new Parcelable.Creator<GiveGiftNotificationV3>() {
        @Override
        @SuppressWarnings("unchecked")
        public GiveGiftNotificationV3 createFromParcel(Parcel p) {
            GiveGiftNotificationV3 x = new GiveGiftNotificationV3();
            x.roomId = p.readLong();
            x.fromUid = p.readInt();
            // readList and readMap append to the containers they receive; because x is freshly
            // built, toUids and extraInfo start empty and end holding only the parceled entries.
            p.readList(x.toUids, GiveGiftNotificationV3.class.getClassLoader());
            x.giftId = p.readInt();
            x.giftTypeId = p.readInt();
            x.giftCount = p.readInt();
            x.giftName = p.readString();
            x.giftIconUrl = p.readString();
            x.giftPrice = p.readInt();
            x.comboCount = p.readInt();
            p.readMap(x.extraInfo, GiveGiftNotificationV3.class.getClassLoader());
            x.timestamp = p.readLong();
            return x;
        }

        @Override
        public GiveGiftNotificationV3[] newArray(int size) {
            return new GiveGiftNotificationV3[size];
        }
    };
}
