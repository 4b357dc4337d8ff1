/*
 * Describes an image message by a full-size url and a thumbnail url, stored in content as
 * "/{rmpicture:" + JSON with the keys url and url_t. setPictureUrls and parseText both fill the
 * two urls and the parent's upload flag. The parcel methods add both urls after the parent's
 * fields.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.iheima.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class YYPictureMessage extends YYMediaMessage {
    private static final long serialVersionUID = -7091393812477625970L;
    /**
     * 12 characters including the colon: the offset where the JSON body starts.
     */
    private static final int PREFIX_LENGTH = "/{rmpicture:".length();

    public static final Parcelable.Creator<YYPictureMessage> CREATOR = new YYPictureMessageCreator();

    // Data fields
    private String mThumbUrl;

    @Override
    public void buildContent() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("url", url);
            jo.put("url_t", mThumbUrl);
        } catch (JSONException e) {
            throw new IllegalArgumentException(
                    "YYPictureMessage genMessageText: compose json failed"
                            + e);
        }
        this.content = "/{rmpicture:" + jo.toString();
    }

    /**
     * Marks the picture as uploaded even when either url is null or empty, then rewrites content
     * from the new urls.
     */
    public void setPictureUrls(String url, String thumb) {
        mUploaded = true;
        this.url = url;
        mThumbUrl = thumb;
        buildContent();
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    /**
     * Missing keys come back as empty strings. The upload flag is set only when both urls are
     * non-empty and is never cleared here, so an earlier true value survives a parse that finds an
     * empty url.
     */
    @Override
    public boolean parseText(String content) {

        if (TextUtils.isEmpty(content)) {
            throw new IllegalArgumentException(
                    "YYPictureMessage parse: empty text");

        }
        if (!content.startsWith("/{rmpicture")) {
            throw new IllegalArgumentException(
                    "YYPictureMessage pares: not a picture message: "
                            + content);
        }
        String jsonString = content.substring(YYPictureMessage.PREFIX_LENGTH);
        try {
            JSONObject jo = new JSONObject(jsonString);
            url = jo.optString("url");
            mThumbUrl = jo.optString("url_t");
            if (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(mThumbUrl))) {
                mUploaded = true;
            }
        } catch (JSONException e) {
            AppLog.d("talriria-message",
                    "YYPictureMessage parse: parse failed: ", e);
            return false;
        }
        return true;
    }

    public YYPictureMessage() {}

    /**
     * Reads the parent fields, then the url and the thumbnail, in the order writeToParcel writes
     * them.
     */
    public YYPictureMessage(Parcel src) {
        readFromParcel(src);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(mThumbUrl);
    }

    @Override
    public void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        url = src.readString();
        mThumbUrl = src.readString();
    }
}
