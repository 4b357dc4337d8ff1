/*
 * Carries a contact card both as message text and through a Parcel. setCardInfo stores the fields
 * and serialises them into content as the prefix, a colon and JSON; parseCardMessage reads them
 * back. writeToParcel and readFromParcel move the same six fields after the base YYMessage fields.
 * The JSON keys and the parcel order are the formats both sides must agree on.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;

/**
 * A contact card sent in a chat: content "/{rmcard:" followed by JSON with the card's user,
 * name, avatar, gender and, when the sender chose to show it, the phone number.
 */
public class YYCardMessage extends YYMessage {

    /**
     * Holds no colon. Builders append ":" and parsers skip PREFIX.length() + 1 characters.
     */
    private static final String PREFIX = "/{rmcard";

    public int cardUid;
    public String nickName;
    public String avatarUrl;
    public String gender;
    public String phone;
    public boolean forceShowPhone;

    /**
     * Builds an empty message and fills it with readFromParcel, so that method's read order must
     * match writeToParcel.
     */
    public static final Parcelable.Creator<YYCardMessage> CREATOR = new Parcelable.Creator<YYCardMessage>() {
        @Override
        public YYCardMessage createFromParcel(Parcel source) {
            YYCardMessage message = new YYCardMessage();
            message.readFromParcel(source);
            return message;
        }

        @Override
        public YYCardMessage[] newArray(int size) {
            return new YYCardMessage[size];
        }
    };

    /** Fills the card and writes it into content; the phone goes in only when shown. */
    public void setCardInfo(int uid, String avatarUrl, String gender, String phone, String nickName,
            boolean forceShowPhone) {
        this.cardUid = uid;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
        // When the phone is hidden it becomes null, and JSONObject.put with a null value drops the
        // key, so the text carries no phone at all.
        this.phone = forceShowPhone ? phone : null;
        this.nickName = nickName;
        this.forceShowPhone = forceShowPhone;
        JSONObject json = new JSONObject();
        try {
            json.put("uid", cardUid);
            json.put("nick_name", nickName);
            json.put("avatar", avatarUrl);
            json.put("gender", gender);
            json.put("phone", this.phone);
            json.put("show_phone", forceShowPhone);
        } catch (JSONException e) {
            // The fields above are already set when this throws, but content keeps its previous
            // value.
            throw new IllegalArgumentException("YYCardMessage genMessageText: compose json failed" + e);
        }
        content = PREFIX + ":" + json;
    }

    /** Reads the card from an "/{rmcard:" text; false for another text or malformed JSON. */
    public final boolean parseCardMessage(String text) {
        // The text must be longer than prefix plus colon. For example, "/{rmcard:" is 9
        // characters, not more than 8 + 1, so it returns false.
        if (TextUtils.isEmpty(text) || !text.startsWith(PREFIX) || text.length() <= PREFIX.length() + 1) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(text.substring(PREFIX.length() + 1));
            // Absent keys fall back: uid reads as 0, the strings as null, show_phone as false.
            cardUid = json.optInt("uid");
            nickName = json.optString("nick_name", null);
            avatarUrl = json.optString("avatar", null);
            gender = json.optString("gender", null);
            phone = json.optString("phone", null);
            forceShowPhone = json.optBoolean("show_phone");
            return true;
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so on false every field keeps its
            // earlier value.
            Logger.e("talriria-message", "YYCardMessage parse failed: " + e);
            return false;
        }
    }

    /**
     * Delegates to parseCardMessage, so both accept the same texts.
     */
    public final boolean parseContent(String text) {
        return parseCardMessage(text);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(cardUid);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        dest.writeString(gender);
        dest.writeString(phone);
        // The boolean travels as 1 or 0, and readFromParcel treats only 1 as true.
        dest.writeInt(forceShowPhone ? 1 : 0);
    }

    @Override
    public void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        cardUid = src.readInt();
        nickName = src.readString();
        avatarUrl = src.readString();
        gender = src.readString();
        phone = src.readString();
        forceShowPhone = src.readInt() == 1;
    }
}
