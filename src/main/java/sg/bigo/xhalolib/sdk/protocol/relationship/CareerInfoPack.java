/*
 * A result code plus a list of CareerInfo entries. On the wire it is the 4-byte code followed by
 * the collection, handled by ProtoUtil's collection helpers. In a parcel it is the code followed
 * by the list, written with writeList and read back with readArrayList.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class CareerInfoPack implements Parcelable, Marshallable {
    public int resCode;
    public ArrayList<CareerInfo> careers = new ArrayList<CareerInfo>();

    @Override
    public int size() {
        // 4 bytes for resCode plus the encoded size of the whole careers collection.
        return 4 + ProtoUtil.collectionSize(careers);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        ProtoUtil.writeCollection(out, careers, CareerInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer is reported as InvalidProtocolData.
        try {
            resCode = in.getInt();
            ProtoUtil.readCollection(in, careers, CareerInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public static final Parcelable.Creator<CareerInfoPack> CREATOR = new CareerInfoPackCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resCode);
        dest.writeList(careers);
    }

    public void readFromParcel(Parcel src) {
        resCode = src.readInt();
        // readArrayList replaces the careers list rather than filling the existing one. It uses
        // CareerInfo's class loader so the parcelled elements can be recreated.
        careers = src.readArrayList(CareerInfo.class.getClassLoader());
    }
}
