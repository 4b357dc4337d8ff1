/*
 * Describes a single image-and-text card, with an image URL, a text held in resume, a target URL
 * and four display flags, and converts it to and from JSON and a Parcel. fromJson(JSONObject) and
 * toJson() share the same keys. writeToParcel(Parcel, int) and the Parcel constructor share the
 * order imgUrl, resume, gotoUrl, needToken, hasTopbar, followWebTitle, externalWeb.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntitySigImgTex extends YYExpandMessage.YYExpandMessageEntity {

    public boolean externalWeb;
    public boolean followWebTitle;
    public String gotoUrl;
    public boolean hasTopbar;
    public String imgUrl;
    public boolean needToken;
    public String resume;

    /**
     * hasTopbar defaults to true and the other flags to false. fromJson(JSONObject) keeps these when
     * their keys are absent.
     */
    public YYExpandMessageEntitySigImgTex() {
        this.externalWeb = false;
        this.followWebTitle = false;
        this.needToken = false;
        this.hasTopbar = true;
    }

    @Override
    public final void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // The three strings are overwritten even when their keys are missing, becoming "", while
        // each flag falls back to its current value.
        this.imgUrl = json.optString("imgurl");
        this.resume = json.optString("resume");
        this.gotoUrl = json.optString("gotourl");
        this.needToken = json.optBoolean("need_token", this.needToken);
        this.hasTopbar = json.optBoolean("has_topbar", this.hasTopbar);
        this.followWebTitle = json.optBoolean("follow_web_title", this.followWebTitle);
        this.externalWeb = json.optBoolean("external_web", this.externalWeb);
    }

    @Override
    public final JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try {
            // org.json's put drops a null string from the object, so fromJson on the result sets
            // that field to "".
            ret.put("imgurl", this.imgUrl);
            ret.put("resume", this.resume);
            ret.put("gotourl", this.gotoUrl);
            ret.put("need_token", this.needToken);
            ret.put("has_topbar", this.hasTopbar);
            ret.put("follow_web_title", this.followWebTitle);
            ret.put("external_web", this.externalWeb);
            return ret;
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYExpandMessageEntitySigImgTex genMessageText: compose json failed" + e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        dest.writeString(this.resume);
        dest.writeString(this.gotoUrl);
        // Flags go one byte each, 1 for true, after the three strings.
        dest.writeByte(this.needToken ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasTopbar ? (byte) 1 : (byte) 0);
        dest.writeByte(this.followWebTitle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.externalWeb ? (byte) 1 : (byte) 0);
    }

    YYExpandMessageEntitySigImgTex(Parcel source) {
        // All these defaults are replaced by the reads below, so each field ends with the value
        // writeToParcel(Parcel, int) wrote.
        this.externalWeb = false;
        this.followWebTitle = false;
        this.needToken = false;
        this.hasTopbar = true;
        this.imgUrl = source.readString();
        this.resume = source.readString();
        this.gotoUrl = source.readString();
        this.needToken = source.readByte() != 0;
        this.hasTopbar = source.readByte() != 0;
        this.followWebTitle = source.readByte() != 0;
        this.externalWeb = source.readByte() != 0;
    }

    public static final Parcelable.Creator<YYExpandMessageEntitySigImgTex> CREATOR = new Parcelable.Creator<YYExpandMessageEntitySigImgTex>() {
        @Override
        public YYExpandMessageEntitySigImgTex createFromParcel(Parcel source) {
            return new YYExpandMessageEntitySigImgTex(source);
        }

        @Override
        public YYExpandMessageEntitySigImgTex[] newArray(int size) {
            return new YYExpandMessageEntitySigImgTex[size];
        }
    };
}
