/*
 * Holds the website details attached to an expanded message: a picture path, a thumbnail URL and a
 * web URL. These travel through a Parcel in a fixed order and through JSON under the keys
 * wb_pic_path, wb_thumb_url and wb_url. Separately, findUrl pulls the first URL-like match out of
 * free text and caches it in matchedUrl, which neither the Parcel nor the JSON form carries.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含这条消息中网站(website)的一些信息
 */
public class YYExpandMessageEntityWebsite extends YYExpandMessage.YYExpandMessageEntity {

    /**
     * Scanned with find(), so only the first match in the text is ever used.
     */
    static final Pattern urlPattern = Pattern.compile("http[s]?://[\\S\\.]+[:\\d]?[/\\S]+\\??[\\S=\\S&?]+[^一-龥]");
    public String picPath = ""; //wb_pic_path
    public String thumbUrl = ""; //wb_thumb_url
    public String webUrl = ""; //wb_url
    /**
     * Cache for findUrl; an empty string means nothing has been found yet.
     */
    private String matchedUrl = "";


    public static final Parcelable.Creator<YYExpandMessageEntityWebsite> CREATOR = new Parcelable.Creator<YYExpandMessageEntityWebsite>() {
        @Override
        public YYExpandMessageEntityWebsite[] newArray(int size) {
            return new YYExpandMessageEntityWebsite[size];
        }

        @Override
        public YYExpandMessageEntityWebsite createFromParcel(Parcel source) {
            return new YYExpandMessageEntityWebsite(source);
        }
    };

    public YYExpandMessageEntityWebsite() {}

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing one side alone
     * shifts every field.
     */
    YYExpandMessageEntityWebsite(Parcel source) {
        picPath = source.readString();
        thumbUrl = source.readString();
        webUrl = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picPath);
        dest.writeString(thumbUrl);
        dest.writeString(webUrl);
    }

    @Override
    public final void fromJson(JSONObject jsonObject) {
        // A null object leaves all three fields as they were, while optString gives an empty
        // string for a missing key, so an absent key clears its field.
        if(jsonObject != null) {
            picPath = jsonObject.optString("wb_pic_path");
            thumbUrl = jsonObject.optString("wb_thumb_url");
            webUrl = jsonObject.optString("wb_url");
        }
    }

    public final void setPicPath(String path) {
        // A null or empty path keeps the current picPath.
        picPath = path != null && !TextUtils.isEmpty(path) ? path:picPath;
    }

    private void extractUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return ;
        }
        Matcher matcher = urlPattern.matcher(text);
        // With no match, matchedUrl stays as it was.
        if (matcher.find()) {
            matchedUrl = matcher.group();
        }
    }

    public final String findUrl(String text) {
        // Once a URL is cached, later calls return it whatever text they pass; the text is scanned
        // only while the cache is empty.
        if (TextUtils.isEmpty(matchedUrl)) {
            extractUrl(text);
        }
        return matchedUrl;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("wb_pic_path", picPath);
            jSONObject.put("wb_thumb_url", thumbUrl);
            jSONObject.put("wb_url", webUrl);
        } catch (JSONException e) {
            // A JSON failure surfaces as an unchecked exception instead of a partly filled object.
            throw new IllegalArgumentException("YYExpandMessageEntityWebsite genMessageText: compose json failed" + e);
        }
        return jSONObject;
    }

}
