package sg.bigo.xhalolib.sdk.module.gift;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

public class VGiftGroupInfoV2 implements Parcelable, Marshallable {
    public int groupId = 0;
    public String name = "";
    public String icon = "";
    public List<VGiftInfoV2> gifts = new ArrayList<VGiftInfoV2>();

    @Override
    public int size() {
        // The 4 counts the int groupId; the rest is ProtoUtil's size for each string and the list,
        // so it must follow marshall.
        return 4 + ProtoUtil.calcMarshallSize(name) + ProtoUtil.calcMarshallSize(icon) + ProtoUtil.calcMarshallSize(gifts);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(groupId);
        ProtoUtil.marshall(out, name);
        ProtoUtil.marshall(out, icon);
        ProtoUtil.marshall(out, gifts, VGiftInfoV2.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        groupId = in.getInt();
        name = ProtoUtil.unmarshallString(in);
        icon = ProtoUtil.unmarshallString(in);

        // Clearing first keeps entries from an earlier decode out of the list before ProtoUtil
        // fills it.
        gifts.clear();
        ProtoUtil.unmarshall(in, gifts, VGiftInfoV2.class);
    }

    /**
     * Parcel readers rebuild instances through this creator, which must read fields in
     * writeToParcel's order.
     */
    public static final Parcelable.Creator<VGiftGroupInfoV2> CREATOR = new VGiftGroupInfoV2Creator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeString(name);
        dest.writeString(icon);
        // Order here is groupId, name, icon, gifts; the creator must read them back the same way.
        dest.writeList(gifts);
    }
}
