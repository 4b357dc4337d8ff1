/*
 * Marks email addresses in a text with MailtoSpan spans on a matching SpannableString. Each
 * address found by the platform email pattern is linked whole when it is plain ASCII; otherwise
 * only its ASCII letter-and-digit runs are linked, each as its own span.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adds mailto spans for the email addresses found in a text.
 */
public final class EmailLinkifier {

    private static final Pattern asciiPattern = Pattern.compile("\\p{ASCII}+");

    private static final Pattern alnumPattern = Pattern.compile("[a-zA-Z0-9]+[@a-zA-Z0-9]+");

    /**
     * The offsets come from text but are applied to spString, so both must hold the same
     * characters; an empty or null text returns spString unchanged.
     */
    public static SpannableString linkifyEmails(Context ctx, SpannableString spString, String text) {
        if (!TextUtils.isEmpty(text)) {
            Matcher m = Patterns.EMAIL_ADDRESS.matcher(text);
            while (m.find()) {
                String matched = m.group();

                if (asciiPattern.matcher(matched).matches()) {
                    String intentData;
                    int start = m.start();
                    int end = start + matched.length();
                    intentData = matched;
                    MailtoSpan span = new MailtoSpan(ctx);
                    span.uri = toMailtoUri(intentData);
                    spString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // match again contains only alpha-numeric
                    Matcher m2 = alnumPattern.matcher(matched);
                    while (m2.find()) {
                        String matched2 = m2.group();
                        if (asciiPattern.matcher(matched2).matches()) {
                            String intentData2;
                            // m2 offsets are relative to the match, so m.start() is added to map
                            // them back into the whole text.
                            int start = m.start() + m2.start();
                            int end = start + matched2.length();
                            intentData2 = matched2;
                            MailtoSpan span = new MailtoSpan(ctx);
                            span.uri = toMailtoUri(intentData2);
                            spString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }

        return spString;
    }

    private static String toMailtoUri(String address) {
        if (address.indexOf("mailto:") == -1) {
            return "mailto:" + address;
        } else {
            return address;
        }
    }
}
