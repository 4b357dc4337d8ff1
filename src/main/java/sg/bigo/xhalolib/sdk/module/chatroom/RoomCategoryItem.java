/*
 * A room category, made of a numeric id, a name and string attributes, that can travel over the
 * wire protocol through marshall and unmarshall, and across Android processes as a Parcel. Both
 * formats write the same three fields in the same order: id, name, then the attribute map.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class RoomCategoryItem implements Parcelable, Marshallable {
    public long              categoryId   = 0;
    public String            categoryName = "";
    public Map<String,String> attrs = new HashMap<String,String>();

    @Override
    public String toString() {
        return "RoomCategoryItem{" +
                "categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", attr=" + attrs +
                '}';
    }

    public RoomCategoryItem() {}

    /**
     * Reads in the exact order writeToParcel writes, and replaces attrs with the map read from the
     * parcel.
     */
    public RoomCategoryItem(Parcel in) {
        categoryId = in.readLong();
        categoryName = in.readString();
        attrs = in.readHashMap(HashMap.class.getClassLoader());
    }

    @Override
    public final int size() {
        // 2*4 is the eight bytes of the long categoryId. The other two terms must keep pace with
        // the string and map encodings that marshall uses.
        return 2*4 + ProtoCodec.calcStringSize(categoryName)
                + ProtoCodec.calcMapSize(attrs);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putLong(categoryId);
        ProtoEncoder.writeString(buf, categoryName);
        ProtoEncoder.writeMap(buf, attrs, String.class);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        // A buffer that ends early surfaces as InvalidProtocolData rather than a runtime
        // exception. attrs is passed in to be filled rather than reassigned.
        try {
            categoryId = buf.getLong();
            categoryName = ProtoCodec.readString(buf);
            ProtoCodec.readMap(buf, attrs, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(categoryId);
        out.writeString(categoryName);
        out.writeMap(attrs);
    }

    public static final Creator<RoomCategoryItem> CREATOR = new Creator<RoomCategoryItem>() {

        @Override
        public RoomCategoryItem[] newArray(int size) {
            return new RoomCategoryItem[size];
        }

        @Override
        public RoomCategoryItem createFromParcel(Parcel source) {
            return new RoomCategoryItem(source);
        }
    };
}
