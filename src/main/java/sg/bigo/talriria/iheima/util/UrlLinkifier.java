package sg.bigo.talriria.iheima.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.xhalo.iheima.util.MailtoSpan;

public final class UrlLinkifier {
    private static final Pattern asciiPattern = Pattern.compile("\\p{ASCII}+");
    private static final Pattern domainPattern = Pattern.compile("[a-zA-Z0-9]+[.\\a-zA-Z0-9]+");

    public static SpannableString linkify(Context context, SpannableString text, String source) {
        if(!TextUtils.isEmpty(source)) {
            Matcher urlMatcher = Patterns.WEB_URL.matcher(source);
            while(urlMatcher.find()) {
                String url = urlMatcher.group();
                if(UrlLinkifier.asciiPattern.matcher(url).matches()) {
                    int start = urlMatcher.start();
                    // a match right after '@' is the host of an e-mail address, not a link
                    if(start <= 0 || !source.substring(start - 1, start).equals("@")) {
                        int end = url.length() + start;
                        MailtoSpan span = new MailtoSpan(context);
                        span.uri = UrlLinkifier.withScheme(url);
                        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
                        // is not pulled into the link.
                        text.setSpan(span, start, end, 33);
                    }
                }
                else {
                    // the match holds non-ASCII text: link only the domain-like parts inside it
                    Matcher domainMatcher = UrlLinkifier.domainPattern.matcher(url);
                    while(domainMatcher.find()) {
                        String domain = domainMatcher.group();
                        if(!Patterns.WEB_URL.matcher(domain).matches()) {
                            continue;
                        }

                        // The domain offset is relative to the url match, so the match start is
                        // added; a domain at 3 inside a match starting at 10 begins at 13 in
                        // source.
                        int start = domainMatcher.start() + urlMatcher.start();
                        if(start > 0 && source.substring(start - 1, start).equals("@")) {
                            continue;
                        }

                        int end = start + domain.length();
                        MailtoSpan span = new MailtoSpan(context);
                        span.uri = UrlLinkifier.withScheme(domain);
                        text.setSpan(span, start, end, 33);
                    }
                }
            }

            return text;
        }

        return text;
    }

    private static String withScheme(String url) {
        if(url.indexOf("://") == -1) {
            url = "http://" + url;
        }

        return url;
    }
}
