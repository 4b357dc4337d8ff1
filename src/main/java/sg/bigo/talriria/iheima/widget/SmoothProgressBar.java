/*
 * A ProgressBar that moves to a new value linearly over duration instead of jumping.
 * setProgressSmoothly records the start value, target and time, and a posted runnable sets the
 * interpolated progress and reposts itself every 40 ms until the time is up; detaching from the
 * window removes it.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SmoothProgressBar extends ProgressBar {
    int targetProgress;
    int startProgress;
    long startTime;
    long duration = 500L;
    private Runnable progressRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public final void run() {
            long elapsed = System.currentTimeMillis() - SmoothProgressBar.this.startTime;
            // Past the duration, or if the clock went backwards, jumps to the target and stops
            // reposting.
            if (SmoothProgressBar.this.duration > 0L && (elapsed >= SmoothProgressBar.this.duration || elapsed < 0L)) {
                SmoothProgressBar bar = SmoothProgressBar.this;
                bar.setProgress(bar.targetProgress);
                return;
            }
            int delta = SmoothProgressBar.this.targetProgress - SmoothProgressBar.this.startProgress;
            // Linear step, e.g. from 20 to 80 with 250 of 500 ms elapsed gives 20 + 60 * 250 / 500
            // = 50.
            int progress = (int) (SmoothProgressBar.this.startProgress + delta * elapsed / SmoothProgressBar.this.duration);
            SmoothProgressBar.this.setProgress(progress);
            SmoothProgressBar bar = SmoothProgressBar.this;
            bar.postDelayed(bar.progressRunnable, 40L);
        }
    };

    public SmoothProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SmoothProgressBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void setProgressSmoothly(int i) {
        this.targetProgress = i;
        this.startProgress = getProgress();
        this.startTime = System.currentTimeMillis();
        // The first step runs 50 ms later; the start value is whatever progress the bar shows now.
        postDelayed(this.progressRunnable, 50L);
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the reposting loop so it does not keep running for a detached view.
        removeCallbacks(this.progressRunnable);
    }
}
