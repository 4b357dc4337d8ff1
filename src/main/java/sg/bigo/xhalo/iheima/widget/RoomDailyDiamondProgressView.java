package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The room's daily diamond bar: how much of the day's total the room has reached. Sent gifts add
 * to it until the server's next value comes.
 */
public class RoomDailyDiamondProgressView extends LinearLayout {
    private final ProgressBar bar;
    private int value;
    private int total;

    public RoomDailyDiamondProgressView(Context context) {
        this(context, null);
    }

    public RoomDailyDiamondProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setProgress(int value, int total) {
        this.value = value;
        this.total = total;
        bar.setMax(Math.max(total, 1));
        bar.setProgress(Math.min(value, Math.max(total, 1)));
    }

    /** A gift of the given id was sent count times: the bar moves on by count. */
    public void addProgress(int giftId, int count) {
        setProgress(value + count, total);
    }
}
