/*
 * Major and minor version pair. It takes eight bytes as two ints on the wire and two ints in a
 * parcel, and both encodings keep the order major, then minor.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.util.Logger;

public class ECInfoVer implements Parcelable, Marshallable {
    public int majorVersion;
    public int minorVersion;

    @Override
    public int size() {
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(majorVersion);
        out.putInt(minorVersion);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Any exception is logged and rethrown; both fields are only set once both ints are read.
        try {
            int major = in.getInt();
            int minor = in.getInt();
            majorVersion = major;
            minorVersion = minor;
        } catch (Exception e) {
            Logger.d("ECInfoVer", "ECInfoVer unmarshall exception " + e);
            e.printStackTrace();
            // A precise rethrow lets this compile while the method declares only
            // InvalidProtocolData, because the try block throws only unchecked exceptions. A short
            // buffer therefore reaches the caller as BufferUnderflowException, not
            // InvalidProtocolData.
            throw e;
        }

    }

    public static final Parcelable.Creator<ECInfoVer> CREATOR = new ECInfoVerCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(majorVersion);
        dest.writeInt(minorVersion);
    }

    /**
     * Reads must follow writeToParcel's order: major first, then minor.
     */
    public void readFromParcel(Parcel source) {
        majorVersion = source.readInt();
        minorVersion = source.readInt();
    }
}
