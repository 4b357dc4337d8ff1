/*
 * Encodes two ints, id then count, as an 8-byte packet body and as an Android Parcel; both the
 * wire methods and the parcel methods keep id before count.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

import android.os.Parcel;
import android.os.Parcelable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class PackageInfo implements Marshallable, Parcelable {
    public int id;
    public int count;

    @Override
    public int size2() {
        // Two 4-byte ints with no variable-width part make this a constant 8, so marshall2 needs
        // exactly 8 bytes remaining.
        return 4 + 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(id);
        bb.putInt(count);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            id = bb.getInt();
            count = bb.getInt();
        } catch (BufferUnderflowException e) {
            // With 4 to 7 bytes left, id is read and keeps its new value while the read of count
            // fails.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(count);
    }

    public static final Parcelable.Creator<PackageInfo> CREATOR = new Parcelable.Creator<PackageInfo>() {
        @Override
        @SuppressWarnings("unchecked")
        public PackageInfo createFromParcel(Parcel p) {
            // Reads must mirror the writeToParcel order: id first, then count.
            PackageInfo x = new PackageInfo();
            x.id = p.readInt();
            x.count = p.readInt();
            return x;
        }

        @Override
        public PackageInfo[] newArray(int size) {
            return new PackageInfo[size];
        }
    };
}
