package sg.bigo.xhalolib.iheima.util;

import android.content.Context;
import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of names for sorting and searching. A name becomes an array with one entry per
 * character: the lower-case toneless syllable of a Chinese character, the lower-cased character
 * otherwise. pinyin1 is the syllables joined, pinyin2 their initials, and the search pinyin
 * holds "-" before each suffix of both, so that a LIKE '%-zh%' finds a name whose syllables, or
 * initials, run from any character on with "zh".
 */
public final class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinUtils() {
    }

    private static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    private static String syllable(char c) {
        if (isChinese(c)) {
            try {
                String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                if (all != null && all.length > 0) {
                    return all[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
        }
        return String.valueOf(Character.toLowerCase(c));
    }

    public static String[] toPinyinArray(Context context, String text) {
        if (text == null) {
            return new String[0];
        }
        String[] out = new String[text.length()];
        for (int i = 0; i < text.length(); i++) {
            out[i] = syllable(text.charAt(i));
        }
        return out;
    }

    public static String[] splitPinyin(Context context, String text) {
        return toPinyinArray(context, text);
    }

    public static String[] toPinyin(Context context, String text) {
        return toPinyinArray(context, text);
    }

    public static String joinPinyin(String[] pinyin) {
        StringBuilder sb = new StringBuilder();
        if (pinyin != null) {
            for (String p : pinyin) {
                sb.append(p);
            }
        }
        return sb.toString();
    }

    public static String getPinyin1(String[] pinyin) {
        return joinPinyin(pinyin);
    }

    public static String toPinyin1(String[] pinyin) {
        return joinPinyin(pinyin);
    }

    public static String getPinyin2(String[] pinyin) {
        StringBuilder sb = new StringBuilder();
        if (pinyin != null) {
            for (String p : pinyin) {
                if (!TextUtils.isEmpty(p)) {
                    sb.append(p.charAt(0));
                }
            }
        }
        return sb.toString();
    }

    public static String toPinyin2(String[] pinyin) {
        return getPinyin2(pinyin);
    }

    /** Upper-case initials, e.g. "ZS" for a two-character name. */
    public static String getAbbreviation(String[] pinyin) {
        return getPinyin2(pinyin).toUpperCase();
    }

    public static String toSortKey(String[] pinyin) {
        return joinPinyin(pinyin).toUpperCase();
    }

    /** The sort key of the pinyin, or of the name itself when it has no pinyin. */
    public static String getSortKey(String[] pinyin, String name) {
        String key = toSortKey(pinyin);
        return key.length() > 0 ? key : (name == null ? "" : name.toUpperCase());
    }

    public static String getPinyin(Context context, String text) {
        return joinPinyin(toPinyinArray(context, text));
    }

    public static String getSearchPinyin(Context context, String text) {
        String[] pinyin = toPinyinArray(context, text);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pinyin.length; i++) {
            String[] tail = new String[pinyin.length - i];
            System.arraycopy(pinyin, i, tail, 0, tail.length);
            sb.append('-').append(joinPinyin(tail));
        }
        for (int i = 0; i < pinyin.length; i++) {
            String[] tail = new String[pinyin.length - i];
            System.arraycopy(pinyin, i, tail, 0, tail.length);
            sb.append('-').append(getPinyin2(tail));
        }
        return sb.toString();
    }

    public static boolean containsChinese(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (isChinese(text.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    /** A keyword of digits (a phone number being typed), "+" allowed in front. */
    public static boolean isNumericKeyword(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return isNumeric(text.startsWith("+") ? text.substring(1) : text);
    }

    /** Latin letters only: a keyword matched against the pinyin columns. */
    public static boolean isPinyinText(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = Character.toLowerCase(text.charAt(i));
            if (c < 'a' || c > 'z') {
                return false;
            }
        }
        return true;
    }

    /**
     * The range [start, end) of text's characters that the filter matches: directly, or through
     * the syllables or the initials of a run of characters. {-1, -1} when nothing matches.
     */
    public static int[] findPinyinRange(Context context, String text, String filter) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(filter)) {
            return new int[] {-1, -1};
        }
        String f = filter.toLowerCase();
        int direct = text.toLowerCase().indexOf(f);
        if (direct >= 0) {
            return new int[] {direct, direct + f.length()};
        }
        String[] pinyin = toPinyinArray(context, text);
        for (int start = 0; start < pinyin.length; start++) {
            String full = "";
            String initials = "";
            for (int end = start; end < pinyin.length; end++) {
                full += pinyin[end];
                initials += pinyin[end].isEmpty() ? "" : pinyin[end].substring(0, 1);
                if (initials.equals(f) || full.startsWith(f) && full.length() - pinyin[end].length() < f.length()) {
                    return new int[] {start, end + 1};
                }
            }
        }
        return new int[] {-1, -1};
    }
}
