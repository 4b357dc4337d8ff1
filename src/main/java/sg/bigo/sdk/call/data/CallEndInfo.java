/*
 * Describes how a call ended (state, reason code, duration, timestamp, video and retry flags) and
 * moves it across processes as a Parcel. writeToParcel and the private Parcel constructor handle
 * the same seven fields in the same order, and CREATOR builds instances through that constructor.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallEndInfo implements Parcelable {
    public int callState;
    public int reasonCode;
    public boolean needReport;
    public int durationSec;
    public long timestampMs;
    public boolean hasVideo;
    public boolean hasRetry;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(callState);
        dest.writeInt(reasonCode);
        // needReport is written as one byte while hasVideo and hasRetry go as full ints; the
        // constructor reads each with the same width, so changing one side alone shifts every
        // later field.
        dest.writeByte((byte) (needReport ? 1 : 0));
        dest.writeInt(durationSec);
        dest.writeLong(timestampMs);
        dest.writeInt(hasVideo ? 1 : 0);
        dest.writeInt(hasRetry ? 1 : 0);
    }

    public CallEndInfo() {}

    private CallEndInfo(Parcel src) {
        callState = src.readInt();
        reasonCode = src.readInt();
        needReport = src.readByte() != 0;
        durationSec = src.readInt();
        timestampMs = src.readLong();
        hasVideo = src.readInt() > 0;
        hasRetry = src.readInt() > 0;
    }

    public static final Parcelable.Creator<CallEndInfo> CREATOR = new Creator() {
        @Override
        public Object[] newArray(int size) {
            return new CallEndInfo[size];

        }

        @Override
        public Object createFromParcel(Parcel source) {
            return new CallEndInfo(source);
        }
    };

    // Set by the call service for the app's screen in the same process (not parceled): who ended
    // the call, which call, and whether the peer's stop packet was received.
    public int fromUid;
    public int ssrcId;
    public boolean recvPStopCall;
}
