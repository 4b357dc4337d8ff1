/*
 * Picture message whose body is "/{rmpicture:" plus JSON holding "url" and "url_t", which map to
 * url and mThumbUrl. isValidUrl reads both out of a body. setImageUrls stores them, marks the
 * message uploaded and rebuilds content through onUploaded. The parcel methods append url and
 * mThumbUrl after the parent's fields.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;

public class YYPictureMessage extends YYMediaMessage {
    public static final Creator<YYPictureMessage> CREATOR = new Creator() {
        @Override
        public final Object[] newArray(int size) {
            return new YYPictureMessage[size];
        }

        @Override
        public final Object createFromParcel(Parcel in) {
            return new YYPictureMessage(in);
        }
    };
    private static final long serialVersionUID = -7091393812477625970L;
    // length of the "/{rmpicture:" prefix
    private static final int textOffset = 12;
    public String mThumbUrl;

    @Override
    public final void onUploaded() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("url", this.url);
            jo.put("url_t", this.mThumbUrl);
            this.content = "/{rmpicture:" + jo.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYPictureMessage genMessageText: compose json failed".concat(String.valueOf(e)));
        }
    }

    public final void setImageUrls(String fullUrl, String thumbUrl) {
        this.mUploaded = true;
        this.url = fullUrl;
        this.mThumbUrl = thumbUrl;
        onUploaded();
    }

    @Override
    public final boolean isValidUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYPictureMessage parse: empty text");
        } else if (!text.startsWith("/{rmpicture")) {
            throw new IllegalArgumentException("YYPictureMessage pares: not a picture message: ".concat(String.valueOf(text)));
        }
        String jsonStr = text.substring(textOffset);
        try {
            JSONObject jo = new JSONObject(jsonStr);
            this.url = jo.optString("url");
            this.mThumbUrl = jo.optString("url_t");
            if (!(TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.mThumbUrl))) {
                this.mUploaded = true;
            }
            return true;
        } catch (JSONException e) {
            Logger.e2("talriria-message", "YYPictureMessage parse: parse failed: ", e);
            return false;
        }
    }

    public YYPictureMessage() {
    }

    public YYPictureMessage(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeString(this.mThumbUrl);
    }

    @Override
    public final void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        this.url = src.readString();
        this.mThumbUrl = src.readString();
    }
}
