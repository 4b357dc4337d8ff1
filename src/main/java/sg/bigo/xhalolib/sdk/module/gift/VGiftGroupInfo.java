/*
 * Carries one gift group (id, name, image URL and a list of VGiftInfo entries) across processes
 * through Parcel and over the protocol through ByteBuffer. size2 predicts the bytes that marshall2
 * will write. unmarshall reads them back in the same order: groupId, groupName, imageUrl, then the
 * gift collection.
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
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo;

public class VGiftGroupInfo implements Parcelable, Marshallable {
    public int groupId;
    public String groupName;
    public String imageUrl;
    public List<VGiftInfo> gifts;

    /**
     * The strings start empty, and the list starts empty but not null, so both createFromParcel
     * and unmarshall can fill gifts in place.
     */
    public VGiftGroupInfo() {
        this.groupId = 0;
        this.groupName = "";
        this.imageUrl = "";
        this.gifts = new ArrayList<>();
    }

    public static final Parcelable.Creator<VGiftGroupInfo> CREATOR;

    static {
        CREATOR = new Parcelable.Creator() {
            public final Object[] newArray(int i) {
                return new VGiftGroupInfo[i];
            }

            public final Object createFromParcel(Parcel parcel) {
                VGiftGroupInfo info = new VGiftGroupInfo();
                info.groupId = parcel.readInt();
                info.groupName = parcel.readString();
                info.imageUrl = parcel.readString();
                // readList appends into the list the constructor created, using VGiftInfo's class
                // loader to rebuild each element.
                parcel.readList(info.gifts, VGiftInfo.class.getClassLoader());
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

    @Override
    public int size2() {
        // Four bytes for groupId, plus the encoded sizes of both strings and of the gift
        // collection. This must equal what marshall2 writes; a buffer sized from a smaller value
        // would overflow during marshalling.
        return 4 + ProtoCodec.stringSize(this.groupName) + ProtoCodec.stringSize(this.imageUrl) + ProtoCodec.collectionSize(this.gifts);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.groupId);
        ProtoCodec.writeString(out, this.groupName);
        ProtoCodec.writeString(out, this.imageUrl);
        ProtoCodec.writeCollection(out, this.gifts, VGiftInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.groupId = in.getInt();
        this.groupName = ProtoCodec.readString(in);
        this.imageUrl = ProtoCodec.readString(in);
        // Clearing first means that decoding into a reused object replaces the old gifts instead
        // of adding to them.
        this.gifts.clear();
        ProtoCodec.readCollection(in, this.gifts, VGiftInfo.class);
    }
}
