package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The order callType, callMode, extras must be the same in writeToParcel and the Parcel
 * constructor.
 */
public class CallExChangeInfo implements Parcelable {
    public int callType;
    public int callMode;
    public Map<Integer, String> extras;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(callType);
        dest.writeInt(callMode);
        dest.writeMap(extras);
    }

    public CallExChangeInfo() {}

    private CallExChangeInfo(Parcel src) {
        callType = src.readInt();
        callMode = src.readInt();
        // After unparceling, extras is never null, even if the sender's map was.
        extras = new HashMap<>();
        src.readMap(extras, null);
    }

    public static final Parcelable.Creator<CallExChangeInfo> CREATOR = new Creator() {
        @Override
        public Object[] newArray(int size) {
            return new CallExChangeInfo[size];

        }

        @Override
        public Object createFromParcel(Parcel source) {
            return new CallExChangeInfo(source);
        }
    };

    // Set by the call service for the app's screen in the same process (not parceled): who sent
    // the infos, and which call they belong to.
    public int fromUid;
    public int ssrcId;
}
