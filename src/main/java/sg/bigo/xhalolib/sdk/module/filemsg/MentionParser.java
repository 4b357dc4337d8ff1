package sg.bigo.xhalolib.sdk.module.filemsg;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

/**
 * Mentions in chat texts. A message text marks a mentioned user as [uid]N[/uid] (as notices do);
 * the quote of a reply names its user as "re_n:NAME re_i:N " (as YYExpandMessageEntityTex parses).
 */
public final class MentionParser {
    private static final Pattern TAG = Pattern.compile("\\[uid\\]([\\+\\-]?\\d+)\\[/uid\\]");
    private static final Pattern QUOTE = Pattern.compile("re_i:([\\+\\-]?\\d+) ");

    /** Hears a tap on a mention. */
    public interface MentionClickListener {
        void onMentionClick(long peerId, int uid);
    }

    private MentionParser() {
    }

    /** The mentioned uids of text in order; a number out of the int range is skipped. */
    public static List<Integer> parseUids(String text) {
        List<Integer> uids = new ArrayList<Integer>();
        if (text != null) {
            Matcher m = TAG.matcher(text);
            while (m.find()) {
                try {
                    uids.add(Integer.valueOf(m.group(1)));
                } catch (NumberFormatException e) {
                }
            }
        }
        return uids;
    }

    /** Whether text mentions the signed-in user; false while the service is not bound. */
    public static boolean hasAtMe(String text) {
        Integer me = myUid();
        return me != null && parseUids(text).contains(me);
    }

    /** The uid a reply quotes, or 0 when the quote names none. */
    public static int parseNoticeUid(String refText) {
        if (refText != null) {
            Matcher m = QUOTE.matcher(refText);
            if (m.find()) {
                try {
                    return Integer.parseInt(m.group(1));
                } catch (NumberFormatException e) {
                }
            }
        }
        return 0;
    }

    /** Whether a reply quotes the signed-in user; false while the service is not bound. */
    public static boolean hasNoticeAtMe(String refText) {
        Integer me = myUid();
        int uid = parseNoticeUid(refText);
        return me != null && uid != 0 && uid == me;
    }

    /**
     * content with each mention tag shown as "@name" (names from map by uid, the uid itself when
     * the map lacks it); a tap on one goes to listener.
     */
    public static SpannableString buildSpannable(Context context, final long peerId, String content,
            Map<Integer, String> names, final MentionClickListener listener) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (content == null) {
            return new SpannableString(sb);
        }
        Matcher m = TAG.matcher(content);
        int last = 0;
        while (m.find()) {
            sb.append(content, last, m.start());
            last = m.end();
            final int uid;
            try {
                uid = Integer.parseInt(m.group(1));
            } catch (NumberFormatException e) {
                sb.append(m.group());
                continue;
            }
            String name = names == null ? null : names.get(uid);
            int start = sb.length();
            sb.append("@").append(name == null || name.length() == 0 ? String.valueOf(uid & 0xFFFFFFFFL) : name);
            if (listener != null) {
                sb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onMentionClick(peerId, uid);
                    }
                }, start, sb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        sb.append(content, last, content.length());
        return new SpannableString(sb);
    }

    private static Integer myUid() {
        try {
            return ConfigServiceWrapper.getMyUid();
        } catch (YYServiceUnboundException e) {
            return null;
        }
    }
}
