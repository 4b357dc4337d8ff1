package sg.bigo.xhalolib.sdk.module.message;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emoji markup of message text, as EmojiManager reads it: a bare key ("fp23") or the
 * description form "/[fp23|desc]".
 */
public final class PullDoneListener {
    /** A bare key, not the key inside a description form. */
    public static final Pattern KEY_PATTERN = Pattern.compile("(?<!\\[)fp\\d+");
    public static final Pattern DESCRIPTION_PATTERN = Pattern.compile("/\\[[^\\[\\]|]+\\|[^\\[\\]]*\\]");

    private static Context sContext;

    private PullDoneListener() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** Each description form becomes "[desc]". */
    public static String getExpressionText(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuffer sb = new StringBuffer();
        Matcher m = DESCRIPTION_PATTERN.matcher(text);
        while (m.find()) {
            String whole = m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement("[" + whole.substring(whole.indexOf('|') + 1, whole.length() - 1) + "]"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The text without its emoji markup. */
    public static String trimExpressionText(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return KEY_PATTERN.matcher(DESCRIPTION_PATTERN.matcher(text).replaceAll("")).replaceAll("");
    }

    /** The text an emoji without a picture shows: its string talriria_emoji_KEY, else nothing. */
    public static String getEmojiText(Context context, String key) {
        Context c = context != null ? context : sContext;
        if (c == null) {
            return "";
        }
        int id = c.getResources().getIdentifier("talriria_emoji_" + key, "string", c.getPackageName());
        return id != 0 ? c.getString(id) : "";
    }
}
