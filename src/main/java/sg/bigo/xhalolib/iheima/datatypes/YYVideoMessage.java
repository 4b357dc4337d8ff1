/*
 * Models a video message whose content is "/{rmvideo:" followed by JSON holding duration and url.
 * onUploaded writes those two fields into content, and isValidUrl parses such text back into them.
 * When the parsed url is non-empty, isValidUrl also marks the message uploaded. Parcel transport
 * appends duration after the superclass data.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;

public class YYVideoMessage extends YYMediaMessage {

    private static final long serialVersionUID = 7772756421407161285L;

    /**
     * Ten characters: the nine-character prefix plus the colon that onUploaded writes after it.
     */
    private static final int PREFIX_LENGTH = "/{rmvideo".length() + 1;

    /**
     * Private and set only by parsing or from a Parcel, so onUploaded writes whatever value was
     * last loaded. That is 0 for a new instance.
     */
    private long duration = 0;

    public YYVideoMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(duration);
    }

    @Override
    public final void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        duration = source.readLong();
    }

    public static final Parcelable.Creator<YYVideoMessage> CREATOR = new Parcelable.Creator<YYVideoMessage>() {

        @Override
        public YYVideoMessage[] newArray(int size) {
            return new YYVideoMessage[size];
        }

        @Override
        public YYVideoMessage createFromParcel(Parcel source) {
            return new YYVideoMessage(source);
        }
    };

    private YYVideoMessage(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public final void onUploaded() {
        // Rebuilds content from the current duration and url. It does not change mUploaded.
        JSONObject json = new JSONObject();
        try {
            json.put("duration", duration);
            json.put("url", url);
        } catch (JSONException e) {
            throw new IllegalArgumentException(
                    "YYVideoMessage genMessageText: compose json failed" + e);
        }

        this.content = "/{rmvideo:" + json.toString();
    }

    @Override
    public final boolean isValidUrl(String text) {
        // Empty text or a wrong prefix throws, and only bad JSON returns false. A missing url
        // parses as an empty string, which leaves mUploaded as it was rather than clearing it.
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYVideoMessage parse: empty text");
        }

        if (!text.startsWith("/{rmvideo")) {
            throw new IllegalArgumentException(
                    "YYVideoMessage pares: not a video message: " + text);
        }

        String payload = text.substring(PREFIX_LENGTH);

        try {
            JSONObject json = new JSONObject(payload);
            duration = json.optLong("duration");
            url = json.optString("url");
            if (!TextUtils.isEmpty(url)) {
                mUploaded = true;
            }
        } catch (JSONException e) {
            Logger.e2("talriria-message", "YYVideoMessage parse: parse failed: ", e);
            return false;
        }
        return true;
    }

}
