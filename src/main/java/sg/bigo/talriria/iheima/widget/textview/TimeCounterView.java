/*
 * Counts down whole seconds in its text and hides itself once the count runs out. start stores the
 * count and formatter and, if the count is positive and no countdown is running, schedules a Timer
 * that posts a message every second. The Handler shows the current count and lowers it; once the
 * count goes below 0, it hides the view, cancels the timer and clears the running flag. Detaching
 * cancels the timer and pending messages, and attaching again reschedules it while the flag is
 * still set.
 */
package sg.bigo.talriria.iheima.widget.textview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class TimeCounterView extends TextView {

    private static final String TAG = TimeCounterView.class.getSimpleName();

    /**
     * Formats the remaining seconds for display. Without a formatter, the plain number is shown.
     */
    public interface TimeTextGetter {
        String getTimeText(int time);
    }

    private int remainingSeconds = -1;

    private TimeTextGetter timeGetter;

    /**
     * Runs on the thread that created the view, so text and visibility change there even though
     * the Timer ticks on its own thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Shows the count and then lowers it, so start(3) displays 3, 2, 1, 0 and hides the
            // view on the fifth tick.
            if (remainingSeconds >= 0) {

                if (timeGetter != null) {
                    setText(timeGetter.getTimeText(remainingSeconds));
                } else {
                    setText(String.valueOf(remainingSeconds));
                }

                remainingSeconds --;

            } else {

                setVisibility(View.GONE);
                if (timer != null) {
                    timer.cancel();
                }
                running.set(false);
                remainingSeconds = -1;
            }
        }

    };

    /**
     * Set while a countdown is active. getAndSet in start keeps a second call from scheduling
     * another timer, and the flag survives detaching so that attaching can resume.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    private TimerTask tickTask = new TimerTask() {

        @Override
        public void run() {

            Message m = new Message();
            m.what = 1;
            handler.sendMessage(m);
        }

    };

    private Timer timer;

    public TimeCounterView(Context context) {
        super(context);
    }

    public TimeCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeCounterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void start(int seconds, TimeTextGetter timeGetter) {

        remainingSeconds = seconds;
        setTextByTimeGetter(timeGetter);

        // A count of 0 or less is stored, but nothing is scheduled, so the text is not updated.
        if (remainingSeconds > 0 && !running.getAndSet(true)) {
            scheduleTicks();
        }
    }

    private void scheduleTicks() {
        timer = new Timer();
        tickTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        // The first tick comes at once, then one every 1000 ms.
        timer.schedule(tickTask, 0, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // timer is null here only after a detach, so this resumes an interrupted countdown from
        // the count it had reached.
        if (running.get() && timer == null) {
            scheduleTicks();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    private void setTextByTimeGetter(TimeTextGetter timeGetter) {
        this.timeGetter = timeGetter;
    }
}
