package sg.bigo.xhalo.iheima.widget.topbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The progress the top bar shows while the link connects. While shown it runs: every 50 ms it
 * moves a twentieth of the way left (at least one step) towards the end, slowing as it nears it.
 * Hiding it stops the run; the top bar pauses it while the app is in the background and restarts
 * it from zero when the app returns.
 */
public class AbsTopBarProgress extends ProgressBar {
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean running;
    boolean paused;
    final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running || paused) {
                return;
            }
            int left = getMax() - getProgress();
            setProgress(getProgress() + Math.max(1, left / 20));
            if (getProgress() < getMax()) {
                handler.postDelayed(this, 50L);
            }
        }
    };

    public AbsTopBarProgress(Context context) {
        super(context);
    }

    public AbsTopBarProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsTopBarProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void resetProgress() {
        handler.removeCallbacks(progressRunnable);
        setProgress(0);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (handler == null) {
            return; // called from the super constructor, before this view's fields are set
        }
        boolean show = visibility == View.VISIBLE;
        if (show && !running) {
            running = true;
            resetProgress();
            handler.postDelayed(progressRunnable, 50L);
        } else if (!show && running) {
            running = false;
            handler.removeCallbacks(progressRunnable);
        }
    }
}
