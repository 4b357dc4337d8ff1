/*
 * Carries a phone-to-phone bill across processes as a Parcelable. It writes three strings among
 * eight ints in one fixed order, which the Parcel constructor reads back.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The bill of a phone-to-phone call the server pushed: call id, caller and callee (uid and phone), status, start and end (seconds), duration, reason, and our uid.
 */
public class Pstn2PstnBillData implements Parcelable {
    /**
     * writeString and readString keep a null string null, so callId and both phone numbers may be
     * null after the trip.
     */
    public String callId;
    public int callerUid;
    public String callerPhone;
    public int calleeUid;
    public String calleePhone;
    public int status;
    public int startTime;
    public int endTime;
    public int duration;
    public int reason;
    public int uid;

    public Pstn2PstnBillData() {
    }

    /**
     * Each read must match writeToParcel's order. callerUid and calleeUid sit between their phone
     * strings, so moving either pair would misread both users.
     */
    Pstn2PstnBillData(Parcel in) {
        callId = in.readString();
        callerUid = in.readInt();
        callerPhone = in.readString();
        calleeUid = in.readInt();
        calleePhone = in.readString();
        status = in.readInt();
        startTime = in.readInt();
        endTime = in.readInt();
        duration = in.readInt();
        reason = in.readInt();
        uid = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeInt(callerUid);
        dest.writeString(callerPhone);
        dest.writeInt(calleeUid);
        dest.writeString(calleePhone);
        dest.writeInt(status);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeInt(duration);
        dest.writeInt(reason);
        dest.writeInt(uid);
    }

    public static final Parcelable.Creator<Pstn2PstnBillData> CREATOR = new Pstn2PstnBillDataCreator();
}
