/*
 * Holds an emoji entry of an expanded message and converts it to and from JSON and an Android
 * Parcel. fromJson and toJson carry both customEmoji and packKey. The parcel constructor and
 * writeToParcel carry only customEmoji.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.iheima.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityEmoji extends YYExpandMessage.YYExpandMessageEntity {
    private static final String TAG = YYExpandMessageEntityEmoji.class
            .getSimpleName();

    public String customEmoji;

    public String packKey;

    public static final Parcelable.Creator<YYExpandMessageEntityEmoji> CREATOR = new YYExpandMessageEntityEmojiCreator();

    /**
     * Reads exactly the one string that writeToParcel writes, so the count and order of reads and
     * writes must stay matched.
     */
    private void readFromParcel(Parcel in) {
        this.customEmoji = in.readString();
    }

    public YYExpandMessageEntityEmoji() {
        super();
    }

    YYExpandMessageEntityEmoji(Parcel in) {
        super();
        readFromParcel(in);
    }

    @Override
    public void fromJson(JSONObject json) {
        if (json != null) {
            // optString returns an empty string rather than null when the key is absent, so a
            // field parsed from JSON without that key becomes "".
            this.customEmoji = json.optString("customEmoji");
            this.packKey = json.optString("packKey");
        }
    }

    @Override
    public JSONObject toJson() {

        JSONObject json = new JSONObject();
        try {
            json.put("customEmoji", customEmoji);
            json.put("packKey", packKey);
        } catch (JSONException ex) {
            LogUtil.error(TAG, "json ex", ex);
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.customEmoji);
    }
}
