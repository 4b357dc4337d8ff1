package sg.bigo.xhalo.iheima.community.common;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.format.DateUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import sg.bigo.xhalo.iheima.util.TimeFormatUtil;

/**
 * The community's text helpers: times as its lists show them, and the touch handling that lets
 * the links in a post's or comment's text be tapped.
 */
public final class CommunityUtils {
    private CommunityUtils() {
    }

    /** A post's or comment's time (ms) as the community lists show it. */
    public static String formatTime(Context context, long timeMs) {
        return TimeFormatUtil.formatCommunityTime(timeMs);
    }

    /** A video's length (ms) as m:ss. */
    public static String formatDuration(Context context, long durationMs) {
        long seconds = durationMs / DateUtils.SECOND_IN_MILLIS;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Taps on a clickable span of the text go to that span; other touches fall through to the
     * view's own handling (the row's click).
     */
    public static class LinkTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spannable)) {
                return false;
            }
            TextView tv = (TextView) v;
            Layout layout = tv.getLayout();
            if (layout == null) {
                return false;
            }
            int x = (int) event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
            int y = (int) event.getY() - tv.getTotalPaddingTop() + tv.getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] spans = ((Spannable) tv.getText()).getSpans(offset, offset, ClickableSpan.class);
            if (spans.length == 0) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                spans[0].onClick(tv);
            }
            return true;
        }
    }
}
