/*
 * Gift entry that extends the VGiftInfoV3 layout with a String-to-String extras map, which may be
 * absent at the end of a message. unmarshall reads the eleven fixed values and then the map only
 * if bytes remain. writeToParcel and CREATOR carry the same eleven values followed by the map.
 * size and marshall throw, so the entry is only decoded from the wire, and the client-side fields
 * at the end travel on neither path.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.svcapi.proto.ProtoEncoder;

public class VGiftInfoV4 implements Parcelable, Marshallable {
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
    public int reserved1;
    public int reserved2;
    /**
     * Created empty so that a message without extras, or a parcel copy, leaves an empty map rather
     * than null; both ProtoEncoder.readMap and Parcel.readMap fill this same instance.
     */
    public HashMap<String, String> extras = new HashMap<String, String>();

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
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
            returnCoinNum = in.getInt();
            hornDiamondNum = in.getInt();
            // the extras map is optional on the wire
            if (in.hasRemaining()) {
                ProtoEncoder.readMap(in, extras, String.class, String.class);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        } catch (sg.bigo.svcapi.proto.InvalidProtocolData e) {
            e.printStackTrace();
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
        dest.writeInt(this.returnCoinNum);
        dest.writeInt(this.hornDiamondNum);
        // Parcel.writeMap puts the map after the eleven fixed values, matching the readMap call at
        // the end of createFromParcel.
        dest.writeMap(this.extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VGiftInfoV4> CREATOR = new Parcelable.Creator<VGiftInfoV4>() {
        public VGiftInfoV4 createFromParcel(Parcel source) {
            // The new instance starts with an empty extras map, and this creator fills it
            // from the parcel.
            VGiftInfoV4 gift = new VGiftInfoV4();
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
            // String's class loader is enough here because both keys and values are strings.
            source.readMap(gift.extras, String.class.getClassLoader());
            return gift;
        }

        public VGiftInfoV4[] newArray(int size) {
            return new VGiftInfoV4[size];
        }
    };

    public String toString() {
        // extras is left out of this text, as are the reserved and client-side fields.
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
