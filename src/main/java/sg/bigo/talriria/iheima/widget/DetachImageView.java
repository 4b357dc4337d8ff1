package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A grid cell image that lets go of its picture when it leaves the window, once a loaded bitmap
 * was set and setDetachEnabled(true) called, so recycled rows do not keep large bitmaps alive.
 */
public class DetachImageView extends ImageView {
    private boolean detachEnabled;

    public DetachImageView(Context context) {
        super(context);
    }

    public DetachImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDetachEnabled(boolean enabled) {
        this.detachEnabled = enabled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (detachEnabled) {
            setImageDrawable(null);
            detachEnabled = false;
        }
    }
}
