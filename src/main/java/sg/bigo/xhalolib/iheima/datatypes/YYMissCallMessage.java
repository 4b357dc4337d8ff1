/*
 * Missed-call message whose body is "/{rmmisscall:" followed by a JSON object. parseFromText fills
 * four int fields from that JSON. The parcel methods append those fields after the base YYMessage
 * fields, in the same order on write and read.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;

public class YYMissCallMessage extends YYMessage {
    public static final Creator<YYMissCallMessage> CREATOR = new Creator() {
        @Override
        public final Object[] newArray(int size) {
            return new YYMissCallMessage[size];
        }

        @Override
        public final Object createFromParcel(Parcel in) {
            return new YYMissCallMessage(in);
        }
    };
    private static final long serialVersionUID = 4684449399103668669L;
    // length of the "/{rmmisscall:" prefix
    private static final int textOffset = 13;
    public int mDrscId;
    public int mFlag;
    public int mInitCallType;
    public int mSenderUid;

    /**
     * Field defaults are set before readFromParcel overwrites them. The implicit super() runs
     * YYMessage's no-argument constructor, not its Parcel constructor, so the base fields are read
     * only once.
     */
    YYMissCallMessage(Parcel in) {
        this.mSenderUid = -1;
        this.mDrscId = -1;
        this.mInitCallType = -1;
        this.mFlag = 0;
        readFromParcel(in);
    }

    public YYMissCallMessage() {
        this.mSenderUid = -1;
        this.mDrscId = -1;
        this.mInitCallType = -1;
        this.mFlag = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Throws IllegalArgumentException for empty or non-misscall text, but returns false for
     * malformed JSON. optInt yields 0 for a missing key, so a successful parse replaces the -1
     * defaults with 0. For example, {"senderuid":7} gives mSenderUid 7, and mDrscId, mInitCallType
     * and mFlag all 0.
     */
    public final boolean parseFromText(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYMissCallMessage parse: empty text");
        } else if (!text.startsWith("/{rmmisscall")) {
            throw new IllegalArgumentException("not a yymisscall message");
        }
        String jsonStr = text.substring(textOffset);
        try {
            JSONObject jo = new JSONObject(jsonStr);
            this.mSenderUid = jo.optInt("senderuid");
            this.mDrscId = jo.optInt("drscid");
            this.mInitCallType = jo.optInt("calltype");
            this.mFlag = jo.optInt("flag");
            return true;
        } catch (JSONException e) {
            Logger.e2("talriria-message", "YYMissCallMessage parse: parse failed: ", e);
            return false;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mSenderUid);
        dest.writeInt(this.mDrscId);
        dest.writeInt(this.mInitCallType);
        dest.writeInt(this.mFlag);
    }

    @Override
    public final void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        this.mSenderUid = src.readInt();
        this.mDrscId = src.readInt();
        this.mInitCallType = src.readInt();
        this.mFlag = src.readInt();
    }
}
