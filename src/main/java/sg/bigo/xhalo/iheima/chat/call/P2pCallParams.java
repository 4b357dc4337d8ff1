package sg.bigo.xhalo.iheima.chat.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parameters of one peer-to-peer call: who calls whom (uids and phones), voice or video
 * (callMode, callType), the direction, the result of the push to the callee and the session ids
 * of the call's statistics. Handed to the call screen as the "extra_call_params" extra; the
 * parcel carries the fields P2pCallParamsCreator reads, in its order.
 */
public class P2pCallParams implements Parcelable {
    public static final Parcelable.Creator<P2pCallParams> CREATOR = new P2pCallParamsCreator();

    public int peerUid;
    public int sessionId;
    public int callType;
    public String peerName;
    public String extraInfo;
    public ParamConfigs paramConfigs;

    public int direction;
    public int callMode;
    public int callerUid;
    public int calleeUid;
    public String callerPhone;
    public String calleePhone;
    public String calleeName;
    public String phone;
    public int fromUid;
    public int toUid;
    public String fromPhone;
    public String toPhone;
    public final PushResult pushResult = new PushResult();
    public final Stat stat = new Stat();
    /** This side's client (ClientInfoUtil) and device (DeviceInfoUtil); they stay with the caller. */
    public final LocalInfo localInfo = new LocalInfo();
    public final Extra extra = new Extra();

    public static class LocalInfo {
        public String clientInfo;
    }

    public static class Extra {
        public String deviceInfo;
    }

    /** Why the push to the callee failed (reason code) and the server's block message. */
    public static class PushResult {
        public int reason;
        public String blockMsg;
    }

    /** Session ids of the call, reported with its statistics. */
    public static class Stat {
        public int sid;
        public int msSid;
        public int vsSid;
    }

    /** Settings of the call passed along with the parameters; none are set at present. */
    public static class ParamConfigs implements Parcelable {
        public static final Parcelable.Creator<ParamConfigs> CREATOR = new ParamConfigsCreator();

        public ParamConfigs() {
        }

        ParamConfigs(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(direction);
        dest.writeInt(callMode);
        dest.writeInt(callType);
        dest.writeInt(callerUid);
        dest.writeInt(calleeUid);
        dest.writeString(callerPhone);
        dest.writeString(calleePhone);
        dest.writeString(calleeName);
        dest.writeParcelable(paramConfigs, flags);
    }
}
