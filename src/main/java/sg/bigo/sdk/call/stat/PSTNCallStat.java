/*
 * Holds four ints for one phone call and carries them two ways: marshall and unmarshall for the
 * network protocol, and writeToParcel with CREATOR for Android's Parcel. Both forms keep the order
 * uid, appId, sid, sequenceId, so the private constructor, unmarshall and both writers must change
 * together.
 */
package sg.bigo.sdk.call.stat;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/** The stat of one phone call as the service reports it: who, which app, which channel, its sequence id. */
public class PSTNCallStat implements Marshallable, Parcelable {
    public int uid;
    public int appId;
    public int sid;
    public int sequenceId;

    public PSTNCallStat() {
    }

    private PSTNCallStat(Parcel in) {
        uid = in.readInt();
        appId = in.readInt();
        sid = in.readInt();
        sequenceId = in.readInt();
    }

    @Override
    public int size() {
        // Four ints of 4 bytes each give 16, exactly what marshall writes.
        return 4 * 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(sid);
        out.putInt(sequenceId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
            sid = in.getInt();
            sequenceId = in.getInt();
        } catch (BufferUnderflowException e) {
            // On a buffer shorter than 16 bytes, the fields read before the underflow stay set,
            // and the caller gets InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(appId);
        dest.writeInt(sid);
        dest.writeInt(sequenceId);
    }

    public static final Parcelable.Creator<PSTNCallStat> CREATOR = new Parcelable.Creator<PSTNCallStat>() {
        @Override
        public PSTNCallStat createFromParcel(Parcel source) {
            return new PSTNCallStat(source);
        }

        @Override
        public PSTNCallStat[] newArray(int size) {
            return new PSTNCallStat[size];
        }
    };

    @Override
    public String toString() {
        // uid and sid print as unsigned: the mask with 0xFFFFFFFFL widens them to long, so an int
        // of -1 shows as 4294967295.
        return "PSTNCallStat{uid=" + (uid & 0xFFFFFFFFL) + " appId=" + appId + " sid=" + (sid & 0xFFFFFFFFL)
                + " seq=" + sequenceId + "}";
    }
}
