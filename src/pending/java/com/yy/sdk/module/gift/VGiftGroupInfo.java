/*
 * Holds a named gift group and its list of VGiftInfo. It is encoded to and decoded from a protocol
 * buffer in the order groupId, groupName, groupDesc, giftList, and it is written to a Parcel in
 * that same order.
 */
package com.yy.sdk.module.gift;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;
import com.yy.sdk.proto.ProtocolPackable;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class VGiftGroupInfo implements Parcelable, ProtocolPackable {

    public static final Parcelable.Creator<VGiftGroupInfo> CREATOR =
            new VGiftGroupInfoCreator();

    public int groupId = 0;
    public String groupName = "";
    public String groupDesc = "";
    public List<VGiftInfo> giftList = new ArrayList<VGiftInfo>();

    @Override
    public int packedSize() {
        // Four bytes for groupId plus the encoded sizes of both strings and the list; this must
        // stay in step with marshall so that a buffer sized from it is large enough.
        return 4
                + ProtoEncoder.stringSize(groupName)
                + ProtoEncoder.stringSize(groupDesc)
                + ProtoEncoder.listSize(giftList);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(groupId);
        ProtoEncoder.writeString(buffer, groupName);
        ProtoEncoder.writeString(buffer, groupDesc);
        ProtoEncoder.writeList(buffer, giftList, VGiftInfo.class);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        groupId = buffer.getInt();
        groupName = ProtoEncoder.readString(buffer);
        groupDesc = ProtoEncoder.readString(buffer);
        // Clearing first makes a decode replace the list instead of adding to gifts from an
        // earlier decode.
        giftList.clear();
        ProtoEncoder.readList(buffer, giftList, VGiftInfo.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeString(groupName);
        dest.writeString(groupDesc);
        dest.writeList(giftList);
    }
}
