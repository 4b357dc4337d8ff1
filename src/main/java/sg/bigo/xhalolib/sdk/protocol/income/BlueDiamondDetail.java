/*
 * Holds one entry of a detail list and converts it two ways: to and from the protocol's byte
 * layout through marshall2 and unmarshall, and to and from an Android Parcel through writeToParcel
 * and the Parcel constructor that CREATOR calls. Both paths move the same seven fields in the same
 * order. A field added to one path must also be added to the other and to size2.
 * GetUserBlueDiamondDetailsRes encodes and decodes lists of these entries.
 */
package sg.bigo.xhalolib.sdk.protocol.income;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class BlueDiamondDetail implements Parcelable,Marshallable{

    public int fromUid;
    public byte type;
    public int income;
    public int vGiftTypeId;
    public int vGiftCount;
    public String vGiftName;
    public long ts;

    public BlueDiamondDetail(){
    }

    @Override
    public int size2() {
        // The fixed part is 25 bytes: fromUid 4, type 1, income 4, vGiftTypeId 4, vGiftCount 4 and
        // ts 8. On top of that comes whatever ProtoEncoder.stringSize reports for vGiftName. The
        // total must equal what marshall2 writes.
        return 4+1+4+4+4+ProtoEncoder.stringSize(vGiftName)+8;
    }

    @Override
    public String toString() {
        return "BlueDiamondDetail{" +
                "fromUid=" + fromUid +
                ",type=" + type +
                ",income=" + income +
                ",vGiftTypeId=" + vGiftTypeId +
                ",vGiftCount=" + vGiftCount +
                ",vGiftName=" + vGiftName +
                ",ts=" + ts +
                "}";
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer) {
        // The write order is part of the format. The string sits between vGiftCount and ts, so ts
        // is not at a fixed offset.
        buffer.putInt(fromUid);
        buffer.put(type);
        buffer.putInt(income);
        buffer.putInt(vGiftTypeId);
        buffer.putInt(vGiftCount);
        ProtoEncoder.putString(buffer,vGiftName);
        buffer.putLong(ts);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try{
            fromUid = buffer.getInt();
            type = buffer.get();
            income = buffer.getInt();
            vGiftTypeId = buffer.getInt();
            vGiftCount = buffer.getInt();
            vGiftName = ProtoCodec.getString(buffer);
            ts = buffer.getLong();
        } catch (BufferUnderflowException e){
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fromUid);
        dest.writeByte(type);
        dest.writeInt(income);
        dest.writeInt(vGiftTypeId);
        dest.writeInt(vGiftCount);
        dest.writeString(vGiftName);
        dest.writeLong(ts);
    }

    /**
     * Reads in the order writeToParcel wrote. Swapping two reads of the same type would silently
     * exchange their values.
     */
    protected BlueDiamondDetail(Parcel in) {
        fromUid = in.readInt();
        type = in.readByte();
        income = in.readInt();
        vGiftTypeId = in.readInt();
        vGiftCount = in.readInt();
        vGiftName = in.readString();
        ts = in.readLong();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel. It delegates to the Parcel
     * constructor above.
     */
    public static final Creator<BlueDiamondDetail> CREATOR = new Creator<BlueDiamondDetail>() {
        @Override
        public BlueDiamondDetail createFromParcel(Parcel in) {
            return new BlueDiamondDetail(in);
        }

        @Override
        public BlueDiamondDetail[] newArray(int size) {
            return new BlueDiamondDetail[size];
        }
    };
}
