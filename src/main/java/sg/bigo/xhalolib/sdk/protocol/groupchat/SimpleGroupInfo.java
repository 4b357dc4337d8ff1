/*
 * Holds basic group info (member count, name, extension, an attribute short and an introduction)
 * for both the network and Android parcels. marshall2 and size2 always include every field.
 * unmarshall treats attr and introduce as optional trailing parts, so shorter records still
 * decode. The parcel path writes attr as an int and narrows it back with a cast, and
 * createFromParcel and writeToParcel keep the same five-field order.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class SimpleGroupInfo implements Parcelable, Marshallable {
    public int userNum;
    public String groupName;
    public String extension;
    public short attr;
    public String introduce;
    /**
     * createFromParcel must follow writeToParcel's order: int, string, string, int (attr), string.
     */
    public static final Creator<SimpleGroupInfo> CREATOR = new Creator() {
        public SimpleGroupInfo[] newArray(int size) {
            return new SimpleGroupInfo[size];
        }

        public SimpleGroupInfo createFromParcel(Parcel in) {
            SimpleGroupInfo info = new SimpleGroupInfo();
            info.userNum = in.readInt();
            info.groupName = in.readString();
            info.extension = in.readString();
            info.attr = (short)in.readInt();
            info.introduce = in.readString();
            return info;
        }
    };

    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.userNum);
        ProtoCodec.marshallString(out, this.groupName);
        ProtoCodec.marshallString(out, this.extension);
        out.putShort(this.attr);
        ProtoCodec.marshallString(out, this.introduce);
        return out;
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.userNum = in.getInt();
            this.groupName = ProtoCodec.unmarshallString(in);
            this.extension = ProtoCodec.unmarshallString(in);
            // attr is read only when at least 2 bytes remain, so a record that ends after
            // extension leaves attr at its previous value. With exactly 1 byte left, the short is
            // skipped but the next check still sees 1 byte, so reading introduce is still
            // attempted.
            if (in.remaining() >= 2) {
                this.attr = in.getShort();
            }

            // introduce is read only when bytes remain. Otherwise it keeps its previous value,
            // which is null on a newly constructed object.
            if (in.remaining() > 0) {
                this.introduce = ProtoCodec.unmarshallString(in);
            }

        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final int size2() {
        // The 4 bytes are userNum, followed by each string's encoded size and 2 bytes for attr. If
        // the three strings encode to s1, s2 and s3 bytes, the total is 6 + s1 + s2 + s3.
        int size = 4;
        size += ProtoCodec.stringSize(this.groupName);
        size += ProtoCodec.stringSize(this.extension);
        size += 2;
        size += ProtoCodec.stringSize(this.introduce);
        return size;
    }

    public String toString() {
        String result = "userNum:" + this.userNum;
        result = result + ", groupName:" + this.groupName;
        result = result + ", extension:" + this.extension;
        result = result + ", attr:" + this.attr;
        result = result + " introduce:" + this.introduce;
        return result;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userNum);
        dest.writeString(this.groupName);
        dest.writeString(this.extension);
        // attr is widened to an int for the parcel, and createFromParcel narrows it back with a
        // cast, which restores the original short value.
        dest.writeInt(this.attr);
        dest.writeString(this.introduce);
    }
}
