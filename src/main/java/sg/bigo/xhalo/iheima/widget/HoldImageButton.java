package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * <p>ImageView that reports a release inside its bounds to an {@link OnButtonHeldListener}.
 */
public final class HoldImageButton extends ImageView {

    /** The Interface OnButtonHeldListener. */
    public interface OnButtonHeldListener {
        /**
         * Returning false makes a release inside the button post holdRunnable; returning true
         * cancels any post still pending.
         */
        boolean isHoldEnabled();
    }

    /** Handler for run{@link HoldImageButton#holdRunnable} */
    private Handler handler = new Handler(Looper.getMainLooper());

    /** The holdRunnable. */
    private Runnable holdRunnable = new Runnable() {
        @Override
        public void run() {
            if (onButtonHeldListener != null) {
                OnButtonHeldListener listener = onButtonHeldListener;
            }
        }
    };

    /** The onButtonHeldListener. */
    private OnButtonHeldListener onButtonHeldListener;

    /**
     * Instantiates a new hold image button.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public HoldImageButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Instantiates a new hold image button.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public HoldImageButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Checks if is touch inside.
     *
     * @param rawX the raw x
     * @param rawY the raw y
     * @return true, if is touch inside
     */
    private boolean isTouchInside(float rawX, float rawY) {
        // Compares raw screen coordinates with the view's on-screen rectangle, edges included.
        // Example: a 50x40 view at (100, 200) accepts x 100..150 and y 200..240.
        int[] loc = new int[2];
        this.getLocationOnScreen(loc);
        int l = loc[0], t = loc[1];
        int w = this.getWidth(), h = this.getHeight();
        if (rawX < l || rawX > l + w || rawY < t || rawY > t + h) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final int eventAction = event.getAction();
        boolean result = false;
        switch (eventAction) {
            // Only a release inside the bounds is consumed here; every other event, and a release
            // outside, goes to ImageView's own handling.
            case MotionEvent.ACTION_UP:
                if (isTouchInside(event.getRawX(), event.getRawY())) {
                    if (onButtonHeldListener != null && !onButtonHeldListener.isHoldEnabled()) {
                        // Even with zero delay the runnable is queued on the main looper, so it
                        // runs after this touch dispatch returns.
                        handler.postDelayed(holdRunnable, 0);
                    } else {
                        handler.removeCallbacks(holdRunnable);
                    }
                    result = true;
                }
                break;
            default:
                break;
        }
        // When the release was handled above, super.onTouchEvent never sees it, so ImageView's own
        // click handling does not fire for it.
        if (!result) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Sets the on button held onListener.
     *
     * @param onButtonHeldListener the new on button held listener
     */
    public final void setOnButtonHeldonListener(OnButtonHeldListener onButtonHeldListener) {
        // With null, a release inside is still consumed and only cancels a pending holdRunnable.
        this.onButtonHeldListener = onButtonHeldListener;
    }
}
