package sg.bigo.xhalolib.sdk.module.filemsg;

import android.content.Context;

import java.util.List;

import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;

/**
 * The notifier's reading of expand messages that mention users (expand types 3 and 4): the
 * mentioned uids of a text, and the summary a notification shows.
 */
public final class ExpandMessageHelper {
    private ExpandMessageHelper() {
    }

    /** The uids the text mentions ([uid]N[/uid] tags), in order. */
    public static List<Integer> parseAtUids(String text) {
        return MentionParser.parseUids(text);
    }

    /**
     * The message's text with each mention tag shown as "@uid" (withAt) or dropped; "" for a
     * message without text.
     */
    public static String getSummary(Context context, YYExpandMessage msg, boolean withAt) {
        String text = msg == null ? null : msg.getText();
        if (text == null) {
            return "";
        }
        if (withAt) {
            return MentionParser.buildSpannable(context, msg.chatId, text, null, null).toString();
        }
        return text.replaceAll("\\[uid\\][\\+\\-]?\\d+\\[/uid\\]", "");
    }
}
