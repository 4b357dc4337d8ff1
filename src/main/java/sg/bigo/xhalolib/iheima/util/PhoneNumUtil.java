package sg.bigo.xhalolib.iheima.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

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

    public enum YYPhoneNumberType {
        MOBILE, FIXED_LINE, OTHER
    }

    private static final PhoneNumberUtil LIB = PhoneNumberUtil.getInstance();

    /** The user's country as an upper-case ISO code ("CN"). */
    public static String getCountryIso(Context context) {
        String iso = null;
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            iso = tm.getSimCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return iso == null ? "" : iso.toUpperCase(Locale.US);
    }

    /** The calling code of the user's country, digits only ("86"); "" when unknown. */
    public static String getDefaultCountryCode(Context context) {
        int code = LIB.getCountryCodeForRegion(getCountryIso(context));
        return code == 0 ? "" : String.valueOf(code);
    }

    public static String getCountryCallingCode(Context context) {
        return getDefaultCountryCode(context);
    }

    public static String getLocalCountryCallingCode(Context context) {
        return getDefaultCountryCode(context);
    }

    public static String getDefaultCountryCallingCode(Context context) {
        return getDefaultCountryCode(context);
    }

    public static String getLocalCountryCode(Context context) {
        return getDefaultCountryCode(context);
    }

    public static String getAreaCode(Context context) {
        return getDefaultCountryCode(context);
    }

    /** The calling code of the user's country as a split number holds it ("+86"). */
    public static String getCountryCode(Context context) {
        String code = getDefaultCountryCode(context);
        return code.isEmpty() ? "" : "+" + code;
    }

    public static String getZoneCode(Context context) {
        return getCountryCode(context);
    }

    /** The ISO region of a calling code ("CN" for 86). */
    public static String getRegionCode(Integer callingCode) {
        return callingCode == null ? "ZZ" : LIB.getRegionCodeForCountryCode(callingCode);
    }

    private static Phonenumber.PhoneNumber parse(String phone, String region) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        String p = phone.trim();
        if (p.startsWith("00")) {
            p = "+" + p.substring(2);
        }
        try {
            return LIB.parse(p, TextUtils.isEmpty(region) ? "ZZ" : region.toUpperCase(Locale.US));
        } catch (NumberParseException e) {
            return null;
        }
    }

    /** A typed or stored number in the stored form, read in the user's country; null when unreadable. */
    public static String formatPhone(Context context, String phone) {
        Phonenumber.PhoneNumber n = parse(phone, getCountryIso(context));
        return n == null ? null : LIB.format(n, PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    public static String formatPhoneNumber(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String formatPhoneNum(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String formatNumber(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String format(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String formatE164(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String formatFullPhone(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String formatWithCountryCode(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String normalizePhone(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String getDialablePhone(Context context, String phone) {
        return formatPhone(context, phone);
    }

    public static String formatPhoneNumber(String phone) {
        return formatPhone(phone);
    }

    public static String formatNumber(String phone) {
        return formatPhone(phone);
    }

    public static String formatPlusNumber(String phone) {
        return formatPhone(phone);
    }

    public static String phoneFromLong(long phone) {
        return formatPhone(phone);
    }

    /** The number for showing ("+86 138 0000 0000"), read in the given country (ISO code). */
    public static String formatForDisplay(String phone, String countryIso) {
        Phonenumber.PhoneNumber n = parse(phone, countryIso);
        return n == null ? phone : LIB.format(n, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }

    public static String formatForDisplay(Context context, String phone) {
        return formatForDisplay(phone, getCountryIso(context));
    }

    public static String formatPhone(String phone, String countryIso) {
        return formatForDisplay(phone, countryIso);
    }

    public static String formatPhoneNum(String phone, String countryIso) {
        return formatForDisplay(phone, countryIso);
    }

    public static String formatPhoneWithCountry(String phone, String countryIso) {
        return formatForDisplay(phone, countryIso);
    }

    /** Keeps the digits and a leading "+". */
    public static String stripInvalidChars(String phone) {
        if (phone == null) {
            return null;
        }
        String d = normalize(phone);
        return phone.trim().startsWith("+") ? "+" + d : d;
    }

    public static long phoneToLong(String phone) {
        return toNumber(phone);
    }

    public static long toPhoneLong(String phone) {
        return toNumber(phone);
    }

    public static long parsePhoneLong(String phone) {
        return toNumber(phone);
    }

    public static long parsePhoneNumber(String phone) {
        return toNumber(phone);
    }

    public static long parsePhoneNum(String phone) {
        return toNumber(phone);
    }

    public static long toLongPhoneNum(String phone) {
        return toNumber(phone);
    }

    public static long phoneNumberToLong(String phone) {
        return toNumber(phone);
    }

    public static long parseNumber(String phone) {
        return toNumber(phone);
    }

    public static long parsePhone(String phone) {
        return toNumber(phone);
    }

    /** A line number read in the given country (ISO code), in long form; 0 when unreadable. */
    public static long parsePhone(Context context, String phone, String countryIso) {
        Phonenumber.PhoneNumber n = parse(phone, TextUtils.isEmpty(countryIso) ? getCountryIso(context) : countryIso);
        return n == null ? 0L : toNumber(LIB.format(n, PhoneNumberUtil.PhoneNumberFormat.E164));
    }

    /** A number typed in full ("+" and the country code first) that its country's plan accepts: not an account's ID. */
    public static boolean isPhoneNumber(String phone) {
        return isValidPhoneNumber(phone);
    }

    /** A full number ("+" and the country code first) that its country's plan accepts. */
    public static boolean isValidPhoneNumber(String phone) {
        Phonenumber.PhoneNumber n = phone != null && phone.trim().startsWith("+") ? parse(phone, null) : null;
        return n != null && LIB.isValidNumber(n);
    }

    public static boolean isValidPhone(String phone) {
        return isValidPhoneNumber(phone);
    }

    public static boolean isValidNumber(String phone) {
        return isValidPhoneNumber(phone);
    }

    public static boolean isValidPhoneNum(String phone) {
        return isValidPhoneNumber(phone);
    }

    /** A number, typed with or without its country code, that is valid in the user's country. */
    public static boolean isValidPhoneNumber(Context context, String phone) {
        Phonenumber.PhoneNumber n = parse(phone, getCountryIso(context));
        return n != null && LIB.isValidNumber(n);
    }

    public static boolean isValidFullNumber(Context context, String phone) {
        return isValidPhoneNumber(context, phone);
    }

    public static boolean isPhoneSupported(Context context, String phone) {
        return formatPhone(context, phone) != null;
    }

    public static YYPhoneNumberType getPhoneNumberType(Context context, String phone) {
        Phonenumber.PhoneNumber n = parse(phone, getCountryIso(context));
        if (n == null) {
            return YYPhoneNumberType.OTHER;
        }
        switch (LIB.getNumberType(n)) {
            case MOBILE:
            case FIXED_LINE_OR_MOBILE:
                return YYPhoneNumberType.MOBILE;
            case FIXED_LINE:
                return YYPhoneNumberType.FIXED_LINE;
            default:
                return YYPhoneNumberType.OTHER;
        }
    }

    /** "+" and the calling code, and the national number; null when unreadable. */
    public static Pair<String, String> splitPhoneWithIso(String phone, String countryIso) {
        Phonenumber.PhoneNumber n = parse(phone, countryIso);
        if (n == null) {
            return null;
        }
        return new Pair<>("+" + n.getCountryCode(), LIB.getNationalSignificantNumber(n));
    }

    public static Pair<String, String> splitPhone(String phone, String countryIso) {
        return splitPhoneWithIso(phone, countryIso);
    }

    public static Pair<String, String> parseFormattedPhone(String phone, String countryIso) {
        return splitPhoneWithIso(phone, countryIso);
    }

    public static Pair<String, String> getPhoneByNumberAndIso(String phone, String countryIso) {
        return splitPhoneWithIso(phone, countryIso);
    }

    public static Pair<String, String> splitPhoneNumber(Context context, String phone) {
        return splitPhoneWithIso(phone, getCountryIso(context));
    }

    public static Pair<String, String> splitZoneCode(Context context, String phone) {
        return splitPhoneNumber(context, phone);
    }

    public static Pair<String, String> getCountryCodeAndPhone(Context context, String phone) {
        return splitPhoneNumber(context, phone);
    }

    public static Pair<String, String> getPhoneNumPair(Context context, String phone) {
        return splitPhoneNumber(context, phone);
    }

    public static Pair<String, String> getCountryCodePair(Context context, String phone) {
        return splitPhoneNumber(context, phone);
    }

    public static Pair<String, String> splitAreaCode(Context context, String phone) {
        return splitPhoneNumber(context, phone);
    }

    public static Pair<String, String> splitPhoneArea(Context context, String phone) {
        return splitPhoneNumber(context, phone);
    }

    public static Pair<String, String> splitPhone(Context context, long phone) {
        return splitPhoneNumber(context, formatPhone(phone));
    }

    public static Pair<String, String> parsePhoneNumber(Context context, long phone) {
        return splitPhone(context, phone);
    }

    public static Pair<String, String> getPhoneByLongPhoneNum(Context context, long phone) {
        return splitPhone(context, phone);
    }

    /**
     * The line number of the SIM with this subscriber id, in long form (read in the SIM's country);
     * 0 when the SIM is not the one in use or has no number.
     */
    public static long getPhoneFromSim(Context context, String imsi, String lineNumber) {
        if (context == null || TextUtils.isEmpty(imsi) || TextUtils.isEmpty(lineNumber)) {
            return 0L;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null || !imsi.equals(tm.getSubscriberId())) {
                return 0L;
            }
        } catch (SecurityException e) {
            // without the phone permission the SIM cannot be read
            return 0L;
        }
        return parsePhone(context, lineNumber, getCountryIso(context));
    }

    public static long resolvePhoneNumber(Context context, String imsi, String lineNumber) {
        return getPhoneFromSim(context, imsi, lineNumber);
    }

    public static long getSimPhoneNumber(Context context, String imsi, String lineNumber) {
        return getPhoneFromSim(context, imsi, lineNumber);
    }

    public static long getSimPhoneNum(Context context, String imsi, String lineNumber) {
        return getPhoneFromSim(context, imsi, lineNumber);
    }
    /** The number a dial or view intent carries in its tel: data, null when it carries none. */
    public static String getPhoneFromIntent(android.content.Intent intent) {
        android.net.Uri data = intent.getData();
        return data == null ? null : data.getSchemeSpecificPart();
    }

    /** The number is in the user's own country, where the free (dial-back) call serves it. */
    public static boolean isFreeSupport(Context context, String phone) {
        Phonenumber.PhoneNumber n = parse(phone, getCountryIso(context));
        return n != null && String.valueOf(n.getCountryCode()).equals(getDefaultCountryCode(context));
    }
}
