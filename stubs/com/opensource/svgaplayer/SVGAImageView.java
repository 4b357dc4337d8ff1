/* Stands in for the SVGA animation player (com.opensource.svgaplayer): the view that plays an animation.
 * The stand-in shows no frames: a started animation ends on the next main-loop turn. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean animating;
    private SVGACallback callback;

    public SVGAImageView(Context context) { super(context); }

    public SVGAImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public int getLoops() { return loops; }

    public void setLoops(int loops) { this.loops = loops; }

    public boolean getClearsAfterStop() { return clearsAfterStop; }

    public void setClearsAfterStop(boolean clearsAfterStop) { this.clearsAfterStop = clearsAfterStop; }

    public SVGACallback getCallback() { return callback; }

    public void setCallback(SVGACallback callback) { this.callback = callback; }

    public boolean isAnimating() { return animating; }

    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) return;
        animating = true;
        post(() -> { if (animating) stopAnimation(clearsAfterStop); });
    }

    public void stopAnimation(boolean clear) {
        boolean wasAnimating = animating;
        animating = false;
        if (clear) setImageDrawable(null);
        if (wasAnimating && callback != null) callback.onFinished();
    }
}
