/*
 * Formats the countdown text for a frozen account from the total freeze length and the seconds
 * remaining.
 */
package sg.bigo.talriria.iheima.chat;

import com.yy.sdk.config.FrozenInfo;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.util.CalendarUtil;
import sg.bigo.talriria.iheima.widget.textview.TimeCounterView;

class FrozenTimeFormatter implements TimeCounterView.TextFormatter {
    final TimelineActivity activity;
    final FrozenInfo frozenInfo;

    FrozenTimeFormatter(TimelineActivity activity, FrozenInfo frozenInfo) {
        this.activity = activity;
        this.frozenInfo = frozenInfo;
    }

    @Override
    public String format(int pSeconds) {
        // Both values are in seconds and are scaled to milliseconds for formatDuration; for
        // example, frozenLength 3600 and pSeconds 90 pass 3600000 and 90000.
        return String.format(activity.getString(R.string.talriria_account_fonzen_im_tips),
                CalendarUtil.formatDuration(frozenInfo.frozenLength * 1000),
                CalendarUtil.formatDuration(pSeconds * 1000));
    }
}
