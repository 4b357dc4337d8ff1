/*
 * Holds a single image-and-text card in an expanded message: image URL, a summary text, a target
 * URL and four display flags. The card is parceled with the three strings first and the flags
 * after as bytes. It is converted to JSON under lowercase and snake_case keys. When a flag key is
 * missing, fromJson falls back to the flag's current value.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntitySigImgTex extends YYExpandMessage.YYExpandMessageEntity {
    private String imgUrl;
    private String resume;
    private String gotoUrl;
    /**
     * These initial values are the fallbacks used by fromJson when a flag key is missing:
     * needToken false, hasTopbar true, the other two false.
     */
    private boolean needToken = false;
    private boolean hasTopbar = true;
    private boolean followWebTitle = false;
    private boolean externalWeb = false;

    public static final Parcelable.Creator<YYExpandMessageEntitySigImgTex> CREATOR = new SigImgTexEntityCreator();

    public YYExpandMessageEntitySigImgTex() {
        super();
    }

    YYExpandMessageEntitySigImgTex(Parcel in) {
        super();
        readFromParcel(in);
    }

    /**
     * The order here is three strings and then four flag bytes, which must match writeToParcel. It
     * is not the same order as the multi-item card.
     */
    public void readFromParcel(Parcel in) {
        this.imgUrl = in.readString();
        this.resume = in.readString();
        this.gotoUrl = in.readString();
        this.needToken = (in.readByte() != 0);
        this.hasTopbar = (in.readByte() != 0);
        this.followWebTitle = (in.readByte() != 0);
        this.externalWeb = (in.readByte() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags2) {
        dest.writeString(this.imgUrl);
        dest.writeString(this.resume);
        dest.writeString(this.gotoUrl);
        dest.writeByte((byte) (needToken ? 1 : 0));
        dest.writeByte((byte) (hasTopbar ? 1 : 0));
        dest.writeByte((byte) (followWebTitle ? 1 : 0));
        dest.writeByte((byte) (externalWeb ? 1 : 0));
    }

    @Override
    public void fromJson(JSONObject json) {
        if (json != null) {
            // optString gives "" for a missing key, so these three strings are never null after
            // fromJson on a non-null object.
            this.imgUrl = json.optString("imgurl");
            this.resume = json.optString("resume");
            this.gotoUrl = json.optString("gotourl");
            // Passing the current value as the fallback keeps a flag unchanged when its key is
            // absent or its value is not a boolean.
            this.needToken = json.optBoolean("need_token", needToken);
            this.hasTopbar = json.optBoolean("has_topbar", hasTopbar);
            this.followWebTitle = json.optBoolean("follow_web_title", followWebTitle);
            this.externalWeb = json.optBoolean("external_web", externalWeb);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getResume() {
        return resume;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public boolean isNeedToken() {
        return needToken;
    }

    public boolean isHasTopbar() {
        return hasTopbar;
    }

    public boolean isFollowWebTitle() {
        return followWebTitle;
    }

    public boolean isExternalWeb() {
        return externalWeb;
    }

    /**
     * Writes the same seven keys that fromJson reads, so passing a card through toJson and then
     * fromJson restores every field.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("imgurl", imgUrl);
            json.put("resume", resume);
            json.put("gotourl", gotoUrl);
            json.put("need_token", needToken);
            json.put("has_topbar", hasTopbar);
            json.put("follow_web_title", followWebTitle);
            json.put("external_web", externalWeb);
        } catch (JSONException ex) {
            throw new IllegalArgumentException("YYExpandMessageEntitySigImgTex genMessageText: compose json failed" + ex);
        }
        return json;
    }

}
