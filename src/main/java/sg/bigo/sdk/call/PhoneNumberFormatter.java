package sg.bigo.sdk.call;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Puts a phone number in the international form the call server reads: the international prefix
 * "00", the country code and the national number (e.g. "008613800000000"). The number is read in
 * the country of the given prefix ("00" and its country code); a number that already carries a
 * country code keeps it. A number that cannot be read is returned as it is.
 */
public final class PhoneNumberFormatter {
    private PhoneNumberFormatter() {
    }

    public static String format(String phone, String internationalPrefix) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        String region = "ZZ";
        if (internationalPrefix != null && internationalPrefix.startsWith("00")) {
            try {
                region = util.getRegionCodeForCountryCode(Integer.parseInt(internationalPrefix.substring(2)));
            } catch (NumberFormatException e) {
                region = "ZZ";
            }
        }
        try {
            Phonenumber.PhoneNumber n = util.parse(phone.startsWith("00") ? "+" + phone.substring(2) : phone, region);
            return "00" + n.getCountryCode() + n.getNationalNumber();
        } catch (NumberParseException e) {
            return phone;
        }
    }
}
