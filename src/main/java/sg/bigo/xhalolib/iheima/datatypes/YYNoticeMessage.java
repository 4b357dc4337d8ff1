/*
 * Notice message whose body is "/{rmnotice:" plus a JSON object with one "notice" string. setText
 * goes from text to body through composeContent, and parseFromText goes from body to text. Both
 * then run parseMentions, which turns each [uid]N[/uid] tag in mText into a user entity, guarded
 * by the base userParsed flag. mText is appended to the parcel after the base fields.
 */
package sg.bigo.xhalolib.iheima.datatypes;

import android.os.Parcel;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.message.MessageUserEntity;

public class YYNoticeMessage extends YYMessage {
    public static final Creator<YYNoticeMessage> CREATOR = new Creator() {
        @Override
        public final Object[] newArray(int size) {
            return new YYNoticeMessage[size];
        }

        @Override
        public final Object createFromParcel(Parcel in) {
            return new YYNoticeMessage(in);
        }
    };
    private static final long serialVersionUID = 4684449399103668669L;
    // length of the "/{rmnotice:" prefix
    private static final int textOffset = 11;
    public String mText;

    private YYNoticeMessage(Parcel in) {
        this.mText = "";
        readFromParcel(in);
    }

    public YYNoticeMessage() {
        this.mText = "";
    }

    /**
     * Rebuilds content right away, so content reflects mText as soon as this returns.
     */
    public final void setText(String text) {
        this.mText = text;
        composeContent();
    }

    /**
     * JSONObject escapes mText, so quotes or backslashes in it do not break the body. A
     * JSONException is rethrown as an unchecked IllegalArgumentException.
     */
    private void composeContent() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("notice", this.mText);
            parseMentions();
            this.content = "/{rmnotice:" + jo.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYNoticeMessage genMessageText: compose json failed".concat(String.valueOf(e)));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty or non-notice text is treated as a caller error and throws; malformed JSON is logged
     * and returns false. optString gives an empty string when "notice" is missing, and
     * parseMentions then does nothing because the text is blank.
     */
    public final boolean parseFromText(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYNoticeMessage parse: empty text");
        } else if (!text.startsWith("/{rmnotice")) {
            throw new IllegalArgumentException("not a notice message");
        }
        String jsonStr = text.substring(textOffset);
        try {
            this.mText = new JSONObject(jsonStr).optString("notice");
            parseMentions();
            return true;
        } catch (JSONException e) {
            Logger.e2("talriria-message", "YYNoticeMessage parse: parse failed: ", e);
            return false;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mText);
    }

    @Override
    public final void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        this.mText = src.readString();
    }

    /**
     * Records each [uid] tag, with an optional sign, as an entity whose start and end are offsets
     * into mText, with an empty display name and correct set to false. For "hi [uid]42[/uid]" the
     * match spans 3 to 16 and uid is 42. A number too large for an int throws inside
     * Integer.valueOf, and that tag is skipped. Blank text leaves userParsed false; once it is
     * true, later calls add nothing and earlier entities stay.
     */
    private void parseMentions() {
        if (this.mText != null && this.mText.trim().length() > 0) {
            if (!isUserParsed()) {
                Matcher m = Pattern.compile("\\[uid\\][\\+\\-]{0,1}\\d+\\[/uid\\]").matcher(this.mText);
                while (m.find()) {
                    int uid;
                    String uidText = m.group();
                    uidText = uidText.substring(uidText.indexOf("[uid]") + 5, uidText.lastIndexOf("[/uid]"));
                    try {
                        uid = Integer.valueOf(uidText).intValue();
                        MessageUserEntity uE = new MessageUserEntity();
                        uE.uid = uid;
                        uE.start = m.start();
                        uE.end = m.end();
                        uE.displayName = "";
                        uE.correct = false;
                        addUserEntity(uE);
                    } catch (Exception e) {
                    }
                }
                markUserParsed();
            }
        }
    }
}
