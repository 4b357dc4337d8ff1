package sg.bigo.xhalo.iheima.chatroom.RoomScrollAnounance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * One-line announcement text that scrolls from right to left. The view is its own step: each run
 * moves the text by the speed in pixels and posts the next run. RoomAnounanceRL resets the state
 * (offsetX at minus the width, no loops) and posts the view for each new announcement. Once the
 * text has crossed MAX_LOOPS times the run stops and the marquee with its parent is hidden.
 */
public class AnounanceMarqueeTextView extends TextView implements Runnable {
    private static final int MAX_LOOPS = 3;
    private static final long FRAME_MS = 16;

    public boolean isStopped;
    public boolean isFinished;
    public int loopCount;
    public int offsetX;
    private int speed = 1;

    public AnounanceMarqueeTextView(Context context) {
        super(context);
    }

    public AnounanceMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnounanceMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Pixels per step; values below 1 keep the text moving at 1. */
    public void setSpeed(int speed) {
        this.speed = Math.max(1, speed);
    }

    @Override
    public void run() {
        if (isStopped || isFinished) {
            return;
        }
        offsetX += speed;
        float textWidth = getPaint().measureText(getText().toString());
        if (offsetX > textWidth) {
            loopCount++;
            offsetX = -getWidth();
            if (loopCount >= MAX_LOOPS) {
                isFinished = true;
                isStopped = true;
                scrollTo(0, 0);
                setVisibility(View.GONE);
                if (getParent() instanceof View) {
                    ((View) getParent()).setVisibility(View.GONE);
                }
                return;
            }
        }
        scrollTo(offsetX, 0);
        postDelayed(this, FRAME_MS);
    }
}
