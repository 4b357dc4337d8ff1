/*
 * Parses a follow message whose text begins with /{rmfollow and is followed by a JSON object,
 * keeping that object's text field in mText. mText then travels through a Parcel after the
 * YYMessage fields.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;

public class YYFollowMessage extends YYMessage {

    private static final int FOLLOW_PREFIX_LENGTH = 11;

    public String mText = "";

    public static final Parcelable.Creator<YYFollowMessage> CREATOR = new Parcelable.Creator<YYFollowMessage>() {

        @Override
        public YYFollowMessage createFromParcel(Parcel source) {
            return new YYFollowMessage(source);
        }

        @Override
        public YYFollowMessage[] newArray(int size) {
            return new YYFollowMessage[size];
        }
    };

    public YYFollowMessage() {}

    YYFollowMessage(Parcel source) {
        readFromParcel(source);
    }

    public final boolean parseFollowMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYFollowMessage parse: empty text");
        }

        if (!text.startsWith("/{rmfollow")) {
            throw new IllegalArgumentException("not a follow message");
        }

        // Skips 11 characters, one more than the 10 characters of /{rmfollow, so the character
        // right after the prefix is dropped; a text shorter than 11 characters makes substring
        // throw.
        String cutText = text.substring(FOLLOW_PREFIX_LENGTH);
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(cutText);
            // A missing text key gives an empty string; if the JSON fails to parse, mText keeps
            // its old value and false is returned.
            mText = jObj.optString("text");
        } catch (JSONException e) {
            Logger.e2("talriria-message", "YYFollowMessage parse: parse failed: ", e);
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
        super.writeToParcel(dest, flags);
        dest.writeString(mText);
    }

    @Override
    public final void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        mText = in.readString();
    }

}
