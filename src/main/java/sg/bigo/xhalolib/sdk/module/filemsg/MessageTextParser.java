package sg.bigo.xhalolib.sdk.module.filemsg;

import android.content.Context;

/**
 * The display text of a text message's raw text, as notifications show it. The raw text is the
 * text itself (mention tags stay, so ExpandMessageHelper can still read them); null reads as "".
 */
public final class MessageTextParser {
    private MessageTextParser() {
    }

    public static String parse(Context context, String text) {
        return text == null ? "" : text;
    }
}
