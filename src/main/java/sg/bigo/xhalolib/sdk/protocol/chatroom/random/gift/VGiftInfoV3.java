/*
 * Extended gift entry with the same wire and parcel layout as VGiftInfo, plus two ints,
 * returnCoinNum and hornDiamondNum, appended after sortKey. unmarshall reads eleven values from
 * the wire, and writeToParcel and CREATOR copy the same eleven in the same order. size2 and
 * marshall2 throw, so the entry is only decoded, never encoded. The fields declared after toString
 * are client state that neither path carries.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class VGiftInfoV3 implements Parcelable, Marshallable {
    public int count;
    public int typeId;
    public String name;
    public String url;
    public int vmTypeId;
    public int vmCount;
    public String groupName;
    public int groupId;
    public int sortKey;
    public int returnCoinNum;
    public int hornDiamondNum;
    /**
     * Neither unmarshall nor CREATOR reads reserved1 or reserved2, so both stay 0 unless other
     * code sets them.
     */
    public int reserved1;
    public int reserved2;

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
            // These two ints follow sortKey on the wire, so a message that ends right after
            // sortKey fails here with InvalidProtocolData.
            returnCoinNum = in.getInt();
            hornDiamondNum = in.getInt();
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
        // Written after sortKey, the same place where CREATOR reads them back.
        dest.writeInt(this.returnCoinNum);
        dest.writeInt(this.hornDiamondNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VGiftInfoV3> CREATOR = new Parcelable.Creator<VGiftInfoV3>() {
        // Reads the eleven fields in writeToParcel's order. giftType, limitProgress and
        // limitThreshold are not in the parcel, so a rebuilt copy has them at 0.
        public VGiftInfoV3 createFromParcel(Parcel source) {
            VGiftInfoV3 gift = new VGiftInfoV3();
            gift.count = source.readInt();
            gift.typeId = source.readInt();
            gift.name = source.readString();
            gift.url = source.readString();
            gift.vmTypeId = source.readInt();
            gift.vmCount = source.readInt();
            gift.groupName = source.readString();
            gift.groupId = source.readInt();
            gift.sortKey = source.readInt();
            gift.returnCoinNum = source.readInt();
            gift.hornDiamondNum = source.readInt();
            return gift;
        }

        public VGiftInfoV3[] newArray(int size) {
            return new VGiftInfoV3[size];
        }
    };

    public String toString() {
        // Like the base entry's text, this opens with a line break and leaves out the reserved and
        // client-side fields.
        return "\n name=" + this.name + " type_id=" + this.typeId + " count="
                + this.count + " url=" + this.url + " vm_typeid="
                + this.vmTypeId + " vm_count=" + this.vmCount
                + " vgift_group_name=" + this.groupName + " vgift_groupid="
                + this.groupId + " sort_key=" + this.sortKey
                + " return_coin_num=" + this.returnCoinNum
                + " horn_diamond_num=" + this.hornDiamondNum;
    }

    /** Set on the client, not on the wire: 4 for a room's limited gift, with its unlock progress and threshold. */
    public int giftType;
    public int limitProgress;
    public int limitThreshold;
}
