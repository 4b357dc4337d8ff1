/*
 * Carries one event both as a binary packet and as an Android Parcel: a room id, a sender uid, a
 * list of receiver uids, an int type id, three strings, a count, a duration and a timestamp. size2
 * tells the caller how many bytes marshall2 will write, marshall2 writes them at the buffer's
 * position, and unmarshall reads them back in the same sequence. writeToParcel and CREATOR form a
 * second, independent pair that uses that same sequence. Neither format carries field names or
 * tags, so adding or moving a field means changing all five places together.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import android.os.Parcel;
import android.os.Parcelable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class GiveFaceNotification implements Marshallable, Parcelable {
    public long roomId;
    public int fromUid;
    public List<Integer> toUids = new ArrayList<>();
    public int faceTypeId;
    public String faceName;
    public String faceImgUrl;
    public int faceCount;
    public String faceAnimUrl;
    public int faceDuration;
    public long timestamp;

    @Override
    public int size2() {
        // The fixed part is 8 + 4 + 4 + 4 + 4 + 8 = 32 bytes; the list and the three strings add
        // whatever ProtoCodec.calcMarshallSize reports for their current contents.
        return 8 + 4 + ProtoCodec.calcMarshallSize(toUids) + 4 + ProtoCodec.calcMarshallSize(faceName) + ProtoCodec.calcMarshallSize(faceImgUrl) + 4 + ProtoCodec.calcMarshallSize(faceAnimUrl) + 4 + 8;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        // Relative puts advance the position, so the buffer needs at least size2() bytes remaining
        // or ByteBuffer throws BufferOverflowException partway through.
        bb.putLong(roomId);
        bb.putInt(fromUid);
        ProtoCodec.marshall(bb, toUids, Integer.class);
        bb.putInt(faceTypeId);
        ProtoCodec.marshall(bb, faceName);
        ProtoCodec.marshall(bb, faceImgUrl);
        bb.putInt(faceCount);
        ProtoCodec.marshall(bb, faceAnimUrl);
        bb.putInt(faceDuration);
        bb.putLong(timestamp);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            roomId = bb.getLong();
            fromUid = bb.getInt();
            // The result is not assigned; ProtoCodec is handed the field's own list to decode
            // into.
            ProtoCodec.unMarshall(bb, toUids, Integer.class);
            faceTypeId = bb.getInt();
            faceName = ProtoCodec.unMarshallString(bb);
            faceImgUrl = ProtoCodec.unMarshallString(bb);
            faceCount = bb.getInt();
            faceAnimUrl = ProtoCodec.unMarshallString(bb);
            faceDuration = bb.getInt();
            timestamp = bb.getLong();
        } catch (BufferUnderflowException e) {
            // Fields read before the buffer ran short keep their new values; callers see only
            // InvalidProtocolData.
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
        dest.writeInt(faceTypeId);
        dest.writeString(faceName);
        dest.writeString(faceImgUrl);
        dest.writeInt(faceCount);
        dest.writeString(faceAnimUrl);
        dest.writeInt(faceDuration);
        dest.writeLong(timestamp);
    }

    public static final Parcelable.Creator<GiveFaceNotification> CREATOR = new Parcelable.Creator<GiveFaceNotification>() {
        @Override
        @SuppressWarnings("unchecked")
        public GiveFaceNotification createFromParcel(Parcel p) {
            GiveFaceNotification x = new GiveFaceNotification();
            x.roomId = p.readLong();
            x.fromUid = p.readInt();
            // readList appends to the list it is given; x is new here, so toUids starts empty and
            // ends holding only the parceled entries.
            p.readList(x.toUids, GiveFaceNotification.class.getClassLoader());
            x.faceTypeId = p.readInt();
            x.faceName = p.readString();
            x.faceImgUrl = p.readString();
            x.faceCount = p.readInt();
            x.faceAnimUrl = p.readString();
            x.faceDuration = p.readInt();
            x.timestamp = p.readLong();
            return x;
        }

        @Override
        public GiveFaceNotification[] newArray(int size) {
            return new GiveFaceNotification[size];
        }
    };
}
