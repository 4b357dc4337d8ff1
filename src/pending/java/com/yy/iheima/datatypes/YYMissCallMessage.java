/*
 * Carries a missed-call notice as four ints, which round-trip through a "/{rmmisscall:" + JSON
 * content string and through the parent's parcel layout. buildContent writes the JSON from the
 * fields, parseText reads it back, and the parcel methods add the four ints after the YYMessage
 * fields.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.iheima.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class YYMissCallMessage extends YYMessage {

    private static final long serialVersionUID = 4684449399103668669L;
    /**
     * Includes the colon, so 13 characters are skipped and the substring starts at the opening
     * brace of the JSON.
     */
    private static final int PREFIX_LENGTH = "/{rmmisscall:".length();

    // Parcelable related
    public static final Parcelable.Creator<YYMissCallMessage> CREATOR = new YYMissCallMessageCreator();

    private int mSenderUid;
    private int mDrscId;
    private int mInitCallType;
    private int mFlag;

    /**
     * The ids and call type start at -1, but parseText uses optInt, which gives 0 for a missing
     * key, so a successfully parsed message does not keep these -1 defaults.
     */
    public YYMissCallMessage() {
        mSenderUid = -1;
        mDrscId = -1;
        mInitCallType = -1;
        mFlag = 0;
    }

    YYMissCallMessage(Parcel src) {
        this();
        readFromParcel(src);
    }

    public void setSenderUid(int senderUid) {
        this.mSenderUid = senderUid;
    }

    public int getSenderUid() {
        return mSenderUid;
    }

    public void setDrscId(int drscId) {
        this.mDrscId = drscId;
    }

    public int getDrscId() {
        return mDrscId;
    }

    public void setInitCallType(int initCallType) {
        this.mInitCallType = initCallType;
    }

    public int getInitCallType() {
        return mInitCallType;
    }

    public void setFlag(int flag) {
        this.mFlag = flag;
    }

    /**
     * For sender 5 with the other fields unset this gives
     * /{rmmisscall:{"senderuid":5,"drscid":-1,"calltype":-1,"flag":0}, which parseText turns back
     * into the same four values.
     */
    public void buildContent() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("senderuid", mSenderUid);
            jo.put("drscid", mDrscId);
            jo.put("calltype", mInitCallType);
            jo.put("flag", mFlag);
        } catch (JSONException e) {
            throw new IllegalArgumentException(
                    "YYMissCallMessage genMessageText: compose json failed" + e);
        }
        this.content = "/{rmmisscall:" + jo.toString();
    }

    /**
     * Throws IllegalArgumentException for empty text or a missing tag, but returns false for a
     * malformed JSON body. In the false case no field has changed, because the JSONObject
     * constructor fails before any assignment.
     */
    public boolean parseText(String content) {

        if (TextUtils.isEmpty(content)) {
            throw new IllegalArgumentException(
                    "YYMissCallMessage parse: empty text");
        }
        if (!content.startsWith("/{rmmisscall")) {
            throw new IllegalArgumentException("not a yymisscall message");
        }
        String jsonString = content.substring(YYMissCallMessage.PREFIX_LENGTH);
        try {
            JSONObject jo = new JSONObject(jsonString);
            mSenderUid = jo.optInt("senderuid");
            mDrscId = jo.optInt("drscid");
            mInitCallType = jo.optInt("calltype");
            mFlag = jo.optInt("flag");
        } catch (JSONException e) {
            AppLog.d("talriria-message",
                    "YYMissCallMessage parse: parse failed: ", e);
            return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The subclass ints follow the YYMessage block, and readFromParcel reads them in the same
        // order.
        super.writeToParcel(dest, flags);
        dest.writeInt(mSenderUid);
        dest.writeInt(mDrscId);
        dest.writeInt(mInitCallType);
        dest.writeInt(mFlag);
    }

    @Override
    public void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        mSenderUid = src.readInt();
        mDrscId = src.readInt();
        mInitCallType = src.readInt();
        mFlag = src.readInt();
    }

}
