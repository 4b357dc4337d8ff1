/*
 * Value record for one receptionist (uid, time, name) that can travel both as an Android Parcel
 * and as a protocol ByteBuffer. The two encodings differ: the parcel carries uid, time and name,
 * while the byte buffer form carries only time followed by name.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class ReceptionistInfo implements Parcelable, Marshallable {
    public int uid;
    public long time;
    public String name;

    public static final Parcelable.Creator<ReceptionistInfo> CREATOR = new ReceptionistInfoCreator();

    public ReceptionistInfo() {}

    public ReceptionistInfo(int uid1, long time1, String name1) {
        uid = uid1;
        time = time1;
        name = name1;
    }

    protected ReceptionistInfo(Parcel in) {
        uid = in.readInt();
        time = in.readLong();
        name = in.readString();
    }

    @Override
    public int size() {
        // Byte length of the buffer form: the encoded name plus 8 bytes for the long time.
        return ProtoUtil.stringSize(name) + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putLong(time);
        ProtoUtil.putString(buffer, name);
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            // Buffer order is time then name, the same order marshall writes. A short buffer
            // surfaces as InvalidProtocolData rather than BufferUnderflowException.
            time = buffer.getLong();
            name = ProtoUtil.getString(buffer);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor: int uid, long time, string name.
        dest.writeInt(uid);
        dest.writeLong(time);
        dest.writeString(name);
    }
}
