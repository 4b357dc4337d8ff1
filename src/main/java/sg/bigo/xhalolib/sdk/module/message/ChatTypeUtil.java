package sg.bigo.xhalolib.sdk.module.message;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

/** Mentions in message text: "@_n:" name "@_i:" uid, closed by one space. */
public final class ChatTypeUtil {
    public static final Pattern pattern = Pattern.compile("@_n:[\\s\\S]*?@_i:[\\+\\-]{0,1}\\d+ ");

    private ChatTypeUtil() {
    }

    /** A tap on one mention of a text. */
    public static final class AtSpan extends ClickableSpan {
        public interface OnUidClickListener {
            void onClick(int uid);
        }

        final int uid;
        final OnUidClickListener listener;

        AtSpan(int uid, OnUidClickListener listener) {
            this.uid = uid;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(uid);
            }
        }
    }

    /** The uids the text mentions, in order; a number out of the int range is skipped. */
    public static List<Integer> parseAtUids(String content) {
        List<Integer> uids = new ArrayList<Integer>();
        if (content != null) {
            Matcher m = pattern.matcher(content);
            while (m.find()) {
                Integer uid = uidOf(m.group());
                if (uid != null) {
                    uids.add(uid);
                }
            }
        }
        return uids;
    }

    /** Whether the text mentions the signed-in user; false while the service is not bound. */
    public static boolean containsAtMe(String content) {
        try {
            return parseAtUids(content).contains(ConfigServiceWrapper.getMyUid());
        } catch (YYServiceUnboundException e) {
            return false;
        }
    }

    /**
     * The text with each mention shown as "@" and the name that names maps its uid to (the name the mention carries
     * when the map lacks it), a tap on it going to listener.
     */
    public static SpannableString buildAtText(Context context, String content, Map<Integer, String> names,
            AtSpan.OnUidClickListener listener) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        Matcher m = pattern.matcher(content);
        int last = 0;
        while (m.find()) {
            sb.append(content, last, m.start());
            last = m.end();
            String mention = m.group();
            Integer uid = uidOf(mention);
            String name = uid == null || names == null ? null : names.get(uid);
            if (name == null || name.length() == 0) {
                name = mention.substring(4, mention.lastIndexOf("@_i:"));
            }
            int start = sb.length();
            sb.append("@").append(name).append(" ");
            if (uid != null) {
                sb.setSpan(new AtSpan(uid, listener), start, sb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        sb.append(content, last, content.length());
        return new SpannableString(sb);
    }

    private static Integer uidOf(String mention) {
        try {
            return Integer.valueOf(mention.substring(mention.lastIndexOf("@_i:") + 4).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
