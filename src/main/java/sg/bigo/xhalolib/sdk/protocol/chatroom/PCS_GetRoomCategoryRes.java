/*
 * Carries a room-category reply (sequence id, result code, list of category items, description
 * string and string map) and converts it both to and from the wire format via ProtoCodec and
 * across Android Parcels. The two encodings keep the same field order. size2 must add up exactly
 * what marshall2 writes, so callers can size the buffer. The list and map start empty, so encoding
 * and decoding always have non-null containers.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomCategoryItem;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class PCS_GetRoomCategoryRes implements Parcelable, Marshallable {
    public static int uri = 189833;
    public int seqId;
    public int resCode;
    /**
     * Initialised so that unmarshall has a list to fill and marshall2 sees an empty list rather
     * than null when nothing was set.
     */
    public List<RoomCategoryItem> roomCategoryList = new ArrayList();
    public String categoryDesc;
    public Map<String, String> extras = new HashMap();
    public static final Creator<PCS_GetRoomCategoryRes> CREATOR = new Creator() {
        @Override
        public PCS_GetRoomCategoryRes createFromParcel(Parcel parcel) {
            return new PCS_GetRoomCategoryRes(parcel);
        }

        @Override
        public PCS_GetRoomCategoryRes[] newArray(int size) {
            return new PCS_GetRoomCategoryRes[size];
        }
    };

    @Override
    public String toString() {
        return "PCS_GetRoomCategoryRes{seqId=" + this.seqId + ", resCode=" + this.resCode + ", roomCategoryList=" + this.roomCategoryList + ", categoryDesc=\'" + this.categoryDesc + '\'' + ", extras=" + this.extras + '}';
    }

    public PCS_GetRoomCategoryRes() {
    }

    /**
     * Reads in the order writeToParcel writes; the list and the map are replaced by new ones
     * created from the parcel.
     */
    public PCS_GetRoomCategoryRes(Parcel parcel) {
        this.seqId = parcel.readInt();
        this.resCode = parcel.readInt();
        this.roomCategoryList = parcel.createTypedArrayList(RoomCategoryItem.CREATOR);
        this.categoryDesc = parcel.readString();
        this.extras = parcel.readHashMap(HashMap.class.getClassLoader());
    }

    @Override
    public final int size2() {
        // 8 bytes for seqId and resCode, plus the encoded lengths of the list, the string and the
        // map as ProtoCodec computes them.
        return 8 + ProtoCodec.calcListSize(this.roomCategoryList) + ProtoCodec.calcStringSize(this.categoryDesc) + ProtoCodec.calcMapSize(this.extras);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        // The list goes before the description string and the map; unmarshall reads in this same
        // order.
        ProtoCodec.marshallList(out, this.roomCategoryList, RoomCategoryItem.class);
        ProtoCodec.marshallString(out, this.categoryDesc);
        ProtoCodec.marshallMap(out, this.extras, String.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            // Passes the existing list and map objects to be filled, rather than assigning new
            // containers.
            ProtoCodec.unmarshallList(in, this.roomCategoryList, RoomCategoryItem.class);
            this.categoryDesc = ProtoCodec.unmarshallString(in);
            ProtoCodec.unmarshallMap(in, this.extras, String.class, String.class);
        } catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.seqId);
        dest.writeInt(this.resCode);
        dest.writeTypedList(this.roomCategoryList);
        dest.writeString(this.categoryDesc);
        dest.writeMap(this.extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
