package sg.bigo.talriria.iheima.fgservice;

import sg.bigo.chunk.Logger;

public final class PhoneNumberChecker {
    /**
     * Rejects null or blank input, input whose trimmed form starts with "-", and input that
     * reduces to at most one character, such as "abc", "+" or "7".
     */
    public static boolean isValidNumber(String number) {
        if (number == null || number.trim().length() == 0) {
            Logger.w("talriria-biz", "ignore empty number");
            return false;
        } else if (number.trim().indexOf("-") == 0) {
            Logger.w("talriria-biz", "ignore number :" + number);
            return false;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < number.length(); i++) {
                char c = number.charAt(i);
                // '+' is kept only as the first kept character. For example, "+1 (2)" becomes
                // "+12" and "1+2" becomes "12".
                if (c == '+' && sb.length() == 0) {
                    sb.append(c);
                } else if (Character.isDigit(c)) {
                    sb.append(c);
                }
            }
            String phone = sb.toString();
            if (phone.trim().length() > 1) {
                return true;
            }
            Logger.w("talriria-biz", "ignore one number:" + phone);
            return false;
        }
    }
}
