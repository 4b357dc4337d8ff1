/*
 * Holds one advert entry and moves it two ways: over the network through size2, marshall2 and
 * unmarshall on a ByteBuffer, and between Android components through writeToParcel, the Parcel
 * constructor and CREATOR. Both paths use the same field order: the id, the two type bytes, three
 * strings, the two times, then the attribute map. Each reader must consume fields in exactly the
 * order its writer produced them, because neither format carries field names. Both readers fill
 * the attrs map in place rather than replacing it.
 */
package sg.bigo.xhalolib.sdk.protocol.advert;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class AdvertInfo implements Parcelable, Marshallable {
    public int advertId;
    public byte adType;
    public byte deviceType;
    public String picUrl;
    public String text;
    public String linkUrl;
    public long beginTime;
    public long endTime;
    /**
     * Neither reader reassigns this map, so it must be non-null when unmarshall or the Parcel
     * constructor runs.
     */
    public HashMap<String, String> attrs = new HashMap<String, String>();

    public AdvertInfo() {}

    @Override
    public int size2() {
        // The fixed part is 22 bytes: 4 for advertId, 1 each for the two type bytes and 8 each for
        // the times. The three strings and the map add their ProtoCodec-encoded sizes, and
        // marshall2 needs at least this much room left in the buffer.
        return 4+1+1+ProtoCodec.calcMarshallSize(picUrl)+ProtoCodec.calcMarshallSize(text)+ProtoCodec.calcMarshallSize(linkUrl)+8+8+ProtoCodec.calcMarshallSize(attrs);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer in) {
        in.putInt(advertId);
        in.put(adType);
        in.put(deviceType);
        ProtoCodec.marshall(in, picUrl);
        ProtoCodec.marshall(in, text);
        ProtoCodec.marshall(in, linkUrl);
        in.putLong(beginTime);
        in.putLong(endTime);
        ProtoCodec.marshall(in, attrs, String.class);
        return in;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            advertId = in.getInt();
            adType = in.get();
            deviceType = in.get();
            picUrl = ProtoCodec.unMarshallShortString(in);
            text = ProtoCodec.unMarshallShortString(in);
            linkUrl = ProtoCodec.unMarshallShortString(in);
            beginTime = in.getLong();
            endTime = in.getLong();
            ProtoCodec.unMarshall(in, attrs, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    // Parcel
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor one for one.
        dest.writeInt(advertId);
        dest.writeByte(adType);
        dest.writeByte(deviceType);
        dest.writeString(picUrl);
        dest.writeString(text);
        dest.writeString(linkUrl);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeMap(attrs);
    }

    public AdvertInfo(Parcel src) {
        advertId = src.readInt();
        adType = src.readByte();
        deviceType = src.readByte();
        picUrl = src.readString();
        text = src.readString();
        linkUrl = src.readString();
        beginTime = src.readLong();
        endTime = src.readLong();
        // Reads the entries into the existing map. A null class loader is enough here because keys
        // and values are plain strings.
        src.readMap(attrs, null);
    }

    /**
     * Android calls this factory to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<AdvertInfo> CREATOR = new Parcelable.Creator<AdvertInfo>() {
        @Override
        public AdvertInfo[] newArray(int size) {
            return new AdvertInfo[size];
        }

        @Override
        public AdvertInfo createFromParcel(Parcel src) {
            return new AdvertInfo(src);
        }
    };

    @Override
    public String toString() {
        // Unset strings print as null, and the map prints in HashMap iteration order, which is not
        // fixed.
        StringBuilder roomStr =  new StringBuilder("[");
        roomStr.append("id:");
        roomStr.append(advertId);
        roomStr.append(", ad_type:");
        roomStr.append(adType);
        roomStr.append(", device_type:");
        roomStr.append(deviceType);
        roomStr.append(", pic:");
        roomStr.append(picUrl);
        roomStr.append(", text:");
        roomStr.append(text);
        roomStr.append(", linkUrl:");
        roomStr.append(linkUrl);
        roomStr.append(", beginTime:");
        roomStr.append(beginTime);
        roomStr.append(", endTime:");
        roomStr.append(endTime);
        roomStr.append(", attrs:");
        roomStr.append(attrs);
        roomStr.append("]");
        return roomStr.toString();
    }
}
