package sg.bigo.xhalolib.sdk.util;

/**
 * Cleans text typed by a user before it is sent: control characters other than line breaks and
 * tabs are dropped.
 */
public final class TextFilter {
    private TextFilter() {
    }

    public static String filter(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isISOControl(c) || c == '\n' || c == '\t') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
