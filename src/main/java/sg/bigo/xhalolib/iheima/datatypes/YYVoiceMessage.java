/*
 * Models a voice message whose content is "/{rmvoice:" followed by JSON holding duration, the read
 * flag, md5 and url. onUploaded writes those four fields into content, and setRead calls it so a
 * read change is stored in the text. isValidUrl parses the text back, copies url into path and
 * marks the message uploaded when url is non-empty. parseFields does a quieter parse that
 * getDurationText uses when duration is still 0. Parcel transport appends duration, the read flag
 * and md5, in that order, after the superclass data.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;

public class YYVoiceMessage extends YYMediaMessage {

    private static final int PREFIX_LENGTH = "/{rmvoice".length() + 1;

    private static final long serialVersionUID = 6489213010634575294L;

    public long duration = 0;
    public String md5 = "";
    /**
     * Kept as an int so it can go straight into the JSON and the Parcel. isRead() treats any
     * non-zero value as read.
     */
    private int isRead = 0;

    public final boolean isRead() {
        return isRead != 0;
    }

    public final void setRead(boolean read) {
        isRead = read ? 1 : 0;
        // Regenerates content immediately, so the new flag lands in the stored text.
        onUploaded();
    }

    public YYVoiceMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (duration, read flag, md5) must match readFromParcel.
        super.writeToParcel(dest, flags);
        dest.writeLong(duration);
        dest.writeInt(isRead);
        dest.writeString(md5);
    }

    @Override
    public final void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        duration = source.readLong();
        isRead = source.readInt();
        md5 = source.readString();
    }

    public static final Parcelable.Creator<YYVoiceMessage> CREATOR = new Parcelable.Creator<YYVoiceMessage>() {

        @Override
        public YYVoiceMessage[] newArray(int size) {
            return new YYVoiceMessage[size];
        }

        @Override
        public YYVoiceMessage createFromParcel(Parcel source) {
            return new YYVoiceMessage(source);
        }
    };

    private YYVoiceMessage(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public final void onUploaded() {
        JSONObject json = new JSONObject();
        try {
            json.put("duration", duration);
            json.put("isread", isRead);
            json.put("md5", md5);
            json.put("url", url);
        } catch (JSONException e) {
            throw new IllegalArgumentException(
                    "YYVoiceMessage genMessageText: compose json failed" + e);
        }

        this.content = "/{rmvoice:" + json.toString();
    }

    @Override
    public final boolean isValidUrl(String text) {
        // Empty text or a wrong prefix throws, and only malformed JSON returns false.
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYVoiceMessage parse: empty text");
        }

        if (!text.startsWith("/{rmvoice")) {
            throw new IllegalArgumentException(
                    "YYVoiceMessage pares: not a voice message: " + text);
        }

        String payload = text.substring(PREFIX_LENGTH);

        try {
            JSONObject json = new JSONObject(payload);
            duration = json.optLong("duration");
            isRead = json.optInt("isread");
            md5 = json.optString("md5");
            url = json.optString("url");
            // path is set to the same string as url, and getFileSize then measures a file at that
            // location.
            path = url;
            if (!TextUtils.isEmpty(url)) {
                mUploaded = true;
            }
        } catch (JSONException e) {
            Logger.e2("talriria-message", "YYVoiceMessage parse: parse failed: ", e);
            return false;
        }
        return true;
    }

    /**
     * Same parse as isValidUrl, but it leaves path and mUploaded untouched and only logs bad JSON
     * instead of reporting it. Empty or unprefixed text still throws.
     */
    private void parseFields(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYVoiceMessage parse: empty text");
        }

        if (!text.startsWith("/{rmvoice")) {
            throw new IllegalArgumentException(
                    "YYVoiceMessage pares: not a voice message: " + text);
        }

        String payload = text.substring(PREFIX_LENGTH);

        try {
            JSONObject json = new JSONObject(payload);
            duration = json.optLong("duration");
            isRead = json.optInt("isread");
            md5 = json.optString("md5");
            url = json.optString("url");
        } catch (JSONException e) {
            Logger.e2("talriria-message", "YYVoiceMessage parse: parse failed: ", e);
        }
    }

    public final String getDurationText() {
        // A zero duration triggers a re-parse of content. If the stored duration is also 0, the
        // result is 0".
        if (duration == 0) {
            parseFields(content);
        }

        // whole seconds, rounded half up on the tenths digit
        int second;
        // Only the tenths digit is checked. For example, 2450 gives 2 and 4, so 2". 2550 gives 2
        // and 5, so 3". 2499 gives 2".
        long badu1 = duration / 1000;
        long badu2 = duration / 100 % 10;
        if (badu2 >= 5) {
            second = (int) (badu1) + 1;
        } else {
            second = (int) (badu1);
        }
        return second + "\"";
    }


    /** The length of the voice file at path, 0 while it is not there. */
    public final long getFileSize() {
        return TextUtils.isEmpty(path) ? 0 : new java.io.File(path).length();
    }
}
