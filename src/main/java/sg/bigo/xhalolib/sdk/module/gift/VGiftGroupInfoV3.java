/*
 * Holds one gift group of VGiftInfoV3 entries: an id, a name, an image URL and the gift list. It
 * is sent between processes with Parcel or encoded with ProtoCodec. writeToParcel and
 * createFromParcel share one field order, and marshall2 and unmarshall share the same order on the
 * wire, with size2 giving the byte count that marshall2 writes.
 */
package sg.bigo.xhalolib.sdk.module.gift;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV3;

public class VGiftGroupInfoV3 implements Parcelable, Marshallable {
    public int groupId;
    public String groupName;
    public String imageUrl;
    public List<VGiftInfoV3> gifts;

    /**
     * Non-null defaults, including an empty list, mean a freshly built group can be filled in
     * place by either decode path.
     */
    public VGiftGroupInfoV3() {
        this.groupId = 0;
        this.groupName = "";
        this.imageUrl = "";
        this.gifts = new ArrayList<>();
    }

    public static final Parcelable.Creator<VGiftGroupInfoV3> CREATOR;

    static {
        CREATOR = new Parcelable.Creator() {
            public final Object[] newArray(int i) {
                return new VGiftGroupInfoV3[i];
            }

            public final Object createFromParcel(Parcel parcel) {
                VGiftGroupInfoV3 info = new VGiftGroupInfoV3();
                info.groupId = parcel.readInt();
                info.groupName = parcel.readString();
                info.imageUrl = parcel.readString();
                // Appends parcelled entries to the empty list from the constructor, loading
                // VGiftInfoV3 elements with that class's loader.
                parcel.readList(info.gifts, VGiftInfoV3.class.getClassLoader());
                return info;
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(this.groupId);
        p.writeString(this.groupName);
        p.writeString(this.imageUrl);
        p.writeList(this.gifts);
    }

    public String toString() {
        // Prints only id, name and image URL. The gift list is left out, so the output stays one
        // short line however many gifts the group holds.
        return "VGiftGroupInfoV3{mGroupId=" + this.groupId + ", mGroupName=\'" + this.groupName + '\'' + ", mImageUrl=\'" + this.imageUrl + '\'' + '}';
    }

    @Override
    public int size2() {
        // Four bytes for the int groupId, plus what ProtoCodec reports for the two strings and the
        // collection. It must match marshall2 byte for byte, because callers size the output
        // buffer from it.
        return 4 + ProtoCodec.stringSize(this.groupName) + ProtoCodec.stringSize(this.imageUrl) + ProtoCodec.collectionSize(this.gifts);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.groupId);
        ProtoCodec.writeString(out, this.groupName);
        ProtoCodec.writeString(out, this.imageUrl);
        ProtoCodec.writeCollection(out, this.gifts, VGiftInfoV3.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.groupId = in.getInt();
        this.groupName = ProtoCodec.readString(in);
        this.imageUrl = ProtoCodec.readString(in);
        // Emptied before reading, so an object decoded twice holds only the second message's
        // gifts.
        this.gifts.clear();
        ProtoCodec.readCollection(in, this.gifts, VGiftInfoV3.class);
    }
}
