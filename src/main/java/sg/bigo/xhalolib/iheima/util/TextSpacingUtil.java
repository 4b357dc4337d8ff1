package sg.bigo.xhalolib.iheima.util;

/**
 * Inserts spaces into text at language boundaries (Chinese, English, Number).
 */
public final class TextSpacingUtil {
    /**
     * Insert spaces between language boundaries(Chinese, English, Number).
     * 
     * @param input text to process
     * @return the spaced, trimmed text, or "" for blank input
     */
    public static String insertSpaces(String input) {
        if (input == null || input.trim().length() <= 0) {
            return "";
        }

        String result = input.trim();
        int len = result.length();
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < len; i++) {
            String c1 = result.substring(i, i + 1);
            ret.append(c1);
            if (" ".equals(c1)) {
                continue;
            }
            if (i == (len - 1)) {
                continue;
            }
            // A space always follows a CJK character in this range. For example, "abc123中文"
            // becomes "abc 123 中 文".
            if (c1.matches("[\\u4E00-\\u9FA5]+")) {
                String c2 = result.substring(i + 1, i + 2);
                if (c2 != null) {
                    ret.append(" ");
                }
            } else {
                int cat1 = charCategory(c1);
                String c2 = result.substring(i + 1, i + 2);
                if (c2 != null) {
                    // A space is inserted before a CJK character, and before a letter or digit
                    // whose category differs from the previous character. For example, "ok,5"
                    // becomes "ok, 5", while a character followed by a space or punctuation gets
                    // none.
                    if (c2.matches("[\\u4E00-\\u9FA5]+")) {
                        ret.append(" ");
                    } else {
                        int cat2 = charCategory(c2);
                        // Only letters and digits trigger a break. A change between two other
                        // characters, such as ".,", adds nothing.
                        if ((cat2 == 97 || cat2 == 48) && cat1 != cat2) {
                            ret.append(" ");
                        }
                    }
                }
            }
        }
        return ret.toString().trim();
    }

    /**
     * Returns char category.
     * 
     * @param c single character string
     * @return 48 for digits, 97 for latin letters, otherwise the char itself; -1 for empty input
     */
    private static int charCategory(String c) {
        if (c == null || c.length() <= 0) {
            return -1;
        }

        // The "*" patterns would also match an empty string, but that case already returned -1.
        if (c.matches("[a-zA-Z]*")) {
            // 97 and 48 are the codes of 'a' and '0'. Every letter or digit collapses onto these,
            // and no other character can return the same values.
            return 97;
        }
        if (c.matches("[0-9]*")) {
            return 48;
        }
        return c.charAt(0);
    }
}
