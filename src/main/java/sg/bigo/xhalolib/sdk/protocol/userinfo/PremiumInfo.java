/*
 * Holds a level and two strings, with one wire encoding and one Parcel encoding that both use the
 * order level, title, icon. The wire side sizes with size2, writes with marshall2 and reads with
 * unmarshall. The Parcel side writes with writeToParcel and rebuilds through CREATOR and the
 * protected constructor.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class PremiumInfo implements Parcelable, Marshallable {
    public int level;
    public String title;

    public String icon;

    public PremiumInfo() {

    }

    @Override
    public int size2() {
        // 4 bytes for level, then each string's encoded size, so size2 and marshall2 must cover
        // the same strings.
        int size = 4;
        size += ProtoCodec.stringSize(title);
        size += ProtoCodec.stringSize(icon);
        return size;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(level);
        ProtoCodec.marshallString(out, title);
        ProtoCodec.marshallString(out, icon);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // These reads are not wrapped in a catch, so a short buffer propagates
        // BufferUnderflowException instead of InvalidProtocolData.
        level = in.getInt();
        title = ProtoCodec.unmarshallString(in);
        icon = ProtoCodec.unmarshallString(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeString(title);
        dest.writeString(icon);
    }

    /**
     * Reads in writeToParcel's order; changing one side without the other shifts every later
     * field.
     */
    protected PremiumInfo(Parcel in) {
        level = in.readInt();
        title = in.readString();
        icon = in.readString();
    }

    public static final Parcelable.Creator<PremiumInfo> CREATOR = new Parcelable.Creator<PremiumInfo>() {
        @Override
        public PremiumInfo createFromParcel(Parcel source) {
            return new PremiumInfo(source);
        }

        @Override
        public PremiumInfo[] newArray(int size) {
            return new PremiumInfo[size];
        }
    };
}
