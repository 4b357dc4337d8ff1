package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * An SVGA view that remembers whether it is off the window, so a parse finishing after a list row
 * was recycled away does not start an animation on a detached view. A new view counts as attached
 * until onDetachedFromWindow runs.
 */
public class DetachSVGAImageView extends SVGAImageView {
    private boolean detachedFromWindow;

    public DetachSVGAImageView(Context context) {
        super(context);
    }

    public DetachSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachSVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getDetachedFromWindow() {
        return detachedFromWindow;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detachedFromWindow = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachedFromWindow = true;
    }
}
