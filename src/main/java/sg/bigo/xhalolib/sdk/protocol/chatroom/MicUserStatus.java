/*
 * Holds one seat-status record (uid, reserve int, status byte) that travels both over the wire as
 * 9 bytes and through an Android Parcel, with the same field order on each path. toMapString
 * renders a map of such records, keyed by short, as one readable line.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class MicUserStatus implements Parcelable, Marshallable {
    public int uid;
    public int reserve;
    public byte status;

    /**
     * Builds instances through the Parcel constructor, which must read fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<MicUserStatus> CREATOR = new Parcelable.Creator() {
        @Override
        public final MicUserStatus createFromParcel(Parcel parcel) {
            return new MicUserStatus(parcel);
        }

        @Override
        public final MicUserStatus[] newArray(int size) {
            return new MicUserStatus[size];
        }
    };

    public MicUserStatus() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(reserve);
        dest.writeByte(this.status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MicUserStatus(Parcel parcel) {
        this.uid = parcel.readInt();
        reserve = parcel.readInt();
        this.status = parcel.readByte();
    }

    @Override
    public final int size2() {
        // 4-byte uid + 4-byte reserve + 1-byte status = 9, matching marshall2.
        return 9;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(reserve);
        out.put(this.status);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Mirrors the marshall2 order; input shorter than 9 bytes becomes InvalidProtocolData.
        try {
            this.uid = in.getInt();
            this.reserve = in.getInt();
            this.status = in.get();
        } catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }

    /**
     * Joins entries as key:status(uid), separated by commas, in the map's own iteration order; a
     * null or empty map yields "". For example, key 1 holding status 2 and uid -1 gives
     * "1:2(4294967295)".
     */
    public static final String toMapString(Map<Short, MicUserStatus> micMap) {
        if (micMap != null && micMap.size() != 0) {
            StringBuilder sb = new StringBuilder();
            Iterator iterator = micMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<Short, MicUserStatus> e = (Entry) iterator.next();
                // Adds the comma only before the second and later entries, so there is no leading
                // separator.
                if (sb.length() > 0) {
                    sb.append(",");
                }

                sb.append(e.getKey());
                sb.append(":");
                MicUserStatus value = e.getValue();
                // A null value still leaves "key:" in the output, with nothing after the colon.
                if (value != null) {
                    sb.append(value.status);
                    sb.append("(");
                    // Widens to long and masks the low 32 bits so the uid prints as unsigned; -1
                    // becomes 4294967295.
                    sb.append(0xFFFFFFFFL & value.uid);
                    sb.append(")");
                }
            }

            return sb.toString();
        } else {
            return "";
        }
    }

    @Override
    public String toString() {
        return "MicUserStatus{uid=" + this.uid + ", reserve=" + this.reserve + ", status=" + this.status + '}';
    }
}
