/*
 * Gift entry that is decoded from the wire and handed between Android components as a Parcelable.
 * unmarshall reads two ints, two strings, two ints, a string and two more ints. writeToParcel and
 * CREATOR move the same nine fields in the same order. size2 and marshall2 throw, so the entry is
 * never encoded back to the wire.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 接收通用礼物结构
 */
public class VGiftInfo implements Parcelable, Marshallable {
    public int count;
    public int typeId;
    public String name;
    public String url;
    public int vmTypeId;
    public int vmCount;
    public String groupName;
    public int groupId;
    public int sortKey;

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
        // The field order is fixed by the wire format. On a short buffer, fields read so far keep
        // their new values and the rest keep their old ones.
        try {
            count = in.getInt();
            typeId = in.getInt();
            name = ProtoCodec.readString(in);
            url = ProtoCodec.readString(in);
            vmTypeId = in.getInt();
            vmCount = in.getInt();
            groupName = ProtoCodec.readString(in);
            groupId = in.getInt();
            sortKey = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeInt(typeId);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(this.vmTypeId);
        dest.writeInt(this.vmCount);
        dest.writeString(this.groupName);
        dest.writeInt(this.groupId);
        dest.writeInt(this.sortKey);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    public static final Parcelable.Creator<VGiftInfo> CREATOR = new Parcelable.Creator<VGiftInfo>() {
        // Builds a fresh gift and reads the nine fields in the order writeToParcel wrote them.
        public VGiftInfo createFromParcel(Parcel source) {
            VGiftInfo gift = new VGiftInfo();
            gift.count = source.readInt();
            gift.typeId = source.readInt();
            gift.name = source.readString();
            gift.url = source.readString();
            gift.vmTypeId = source.readInt();
            gift.vmCount = source.readInt();
            gift.groupName = source.readString();
            gift.groupId = source.readInt();
            gift.sortKey = source.readInt();
            return gift;
        }

        public VGiftInfo[] newArray(int size) {
            return new VGiftInfo[size];
        }
    };

    public String toString() {
        // Starts with a line break so each gift in a logged list lands on its own line.
        return "\n name=" + this.name + " type_id=" + this.typeId + " count="
                + this.count + " url=" + this.url + " vm_typeid="
                + this.vmTypeId + " vm_count=" + this.vmCount
                + " vgift_group_name=" + this.groupName + " vgift_groupid="
                + this.groupId + " sort_key=" + this.sortKey;
    }
}
