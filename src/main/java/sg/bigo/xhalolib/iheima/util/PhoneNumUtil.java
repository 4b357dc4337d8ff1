package sg.bigo.xhalolib.iheima.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Phone numbers as the app stores them: the international form "+" and digits (country code
 * first, e.g. "+8613800000000"), which the servers exchange as a long without the "+".
 */
public final class PhoneNumUtil {

    private PhoneNumUtil() {
    }

    /** The digits of a number, dropping spaces, dashes, brackets and a leading "+" or "00". */
    public static String normalize(String phone) {
        if (phone == null) {
            return null;
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        String d = digits.toString();
        return phone.trim().startsWith("00") && d.startsWith("00") ? d.substring(2) : d;
    }

    /** A number that holds digits and is short enough for a long. */
    public static boolean isValid(String phone) {
        String d = normalize(phone);
        return !TextUtils.isEmpty(d) && d.length() <= 18;
    }

    public static long toNumber(String phone) {
        return isValid(phone) ? Long.parseLong(normalize(phone)) : 0L;
    }

    /** "+" and the digits; null for a number without digits. */
    public static String formatPhone(String phone) {
        String d = normalize(phone);
        return TextUtils.isEmpty(d) ? null : "+" + d;
    }

    public static String formatPhone(long phone) {
        return phone <= 0 ? null : "+" + phone;
    }

    public static String formatPhoneNumber(long phone) {
        return formatPhone(phone);
    }

    public static String formatPhoneNum(String phone) {
        return formatPhone(phone);
    }

    public static String toPhoneString(long phone) {
        return formatPhone(phone);
    }

    /** The stored form of a number, or null when it holds no digits. */
    public static String normalizePhone(String phone) {
        return formatPhone(phone);
    }

    /** The subscriber id of the SIM whose line number is this phone, or null. */
    public static String getImsiForPhone(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String line = tm == null ? null : tm.getLine1Number();
            String want = normalize(phone);
            String have = normalize(line);
            if (!TextUtils.isEmpty(have) && !TextUtils.isEmpty(want) && (want.endsWith(have) || have.endsWith(want))) {
                return tm.getSubscriberId();
            }
        } catch (SecurityException e) {
            // without the phone permission the SIM cannot be read
        }
        return null;
    }
}
