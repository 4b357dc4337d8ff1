package sg.bigo.xhalolib.sdk.module.message;

import java.util.regex.Pattern;

/** Mentions in message text: "@_n:" name "@_i:" uid, closed by one space. */
public final class ChatTypeUtil {
    public static final Pattern pattern = Pattern.compile("@_n:[\\s\\S]*?@_i:[\\+\\-]{0,1}\\d+ ");

    private ChatTypeUtil() {
    }
}
