/*
 * Inserts single spaces between Chinese ideographs, ASCII letters and ASCII digits in a trimmed
 * string. spaceOutMixedText walks the text one character at a time. For each character that is not
 * Chinese, it uses classifyChar to sort the character and the one after it into letter, digit or
 * other, and adds a space where a new kind starts.
 */
package sg.bigo.xhalolib.iheima.util;

/**
 * 在中文、数字、英语字母交界处插入空格的工具类
 */
public class ChineseUtil {

    public static final String TAG = "ChineseUtil";

    public static final String SPACE = " ";

    /**
     * 在中文、数字、英语字母交界处插入空格
     */
    public static String spaceOutMixedText(String instr) {
        // Null or blank input returns this empty string.
        String ret = "";
        if (instr == null || instr.trim().length() <= 0) {
            return ret;
        }

        instr = instr.trim();
        int len = instr.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            String ccstr = instr.substring(i, i + 1);
            sb.append(ccstr);
            // 第i个已经是空格，跳过
            if (SPACE.equals(ccstr))
                continue;
            //最后一个，跳过
            if (i == len - 1)
                continue;

            // A character in U+4E00 to U+9FA5 is followed by a space unless it is the last one, so
            // "中文abc" becomes "中 文 abc".
            if (ccstr.matches("[\\u4E00-\\u9FA5]+")) {
                String nstr = instr.substring(i + 1, i + 2);
                if (nstr != null) {
                    sb.append(SPACE);
                }
            } else {
                int cc = classifyChar(ccstr);
                String nstr = instr.substring(i + 1, i + 2);
                if (nstr != null) {
                    // A Chinese character after any other character also gets a space before it,
                    // so "ab中" becomes "ab 中".
                    if (nstr.matches("[\\u4E00-\\u9FA5]+")) {
                        sb.append(SPACE);
                    } else {
                        int fc = classifyChar(nstr);
                        // A space goes before a letter or digit only when the current character is
                        // of another class. For example, "ab12" becomes "ab 12" and "x-1" becomes
                        // "x- 1", but nothing is added before "-".
                        if (fc == 'a' && 'a' != cc) {
                            sb.append(SPACE);
                        } else if (fc == '0' && '0' != cc) {
                            sb.append(SPACE);
                        }
                    }
                }
            }
        }

        // The final trim removes any space added before a trailing space.
        return sb.toString().trim();
    }

    /**
     * @return 没有处理全角、罕见字母, 暂时. 1. 空返回-1 2. 不是字母数字的，直接返回ascii码 3. 是字母，返回
     *         'a' 4. 是数字，返回 '0'
     */
    public static int classifyChar(String ch) {
        if (ch == null || ch.length() <= 0) {
            return -1;
        }

        // The patterns must match the whole string, so "ab" gives 'a'. A mixed string such as "1x"
        // matches neither pattern and gives the code of its first character, 49.
        if (ch.matches("[a-zA-Z]*")) {
            return 'a';
        }

        if (ch.matches("[0-9]*")) {
            return '0';
        }

        return (int) ch.charAt(0);
    }

}
