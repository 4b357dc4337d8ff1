/*
 * An image view built on YYNormalImageView that turns off the local-image setting during init. It
 * can also clip its drawing to a rounded rectangle whose corner radius is four density-independent
 * pixels.
 */
package sg.bigo.talriria.depreacated;

import android.content.Context;
import android.util.AttributeSet;

import sg.bigo.xhalolib.iheima.image.YYNormalImageView;

@Deprecated
public class PreviewImageView extends YYNormalImageView {

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void init() {
        super.init();
        // This runs after super.init(), so the setting here overrides anything the base init sets.
        setLocalImage(false);
    }

    private boolean drawRound;

    /** True: the picture is drawn inside rounded corners. */
    public void setDrawRound(boolean round) {
        // The view is redrawn only when the flag actually changes.
        if (drawRound != round) {
            drawRound = round;
            invalidate();
        }
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        if (drawRound) {
            // The radius is 4dp in pixels; at a density of 2.0 it is 8px.
            float r = getResources().getDisplayMetrics().density * 4;
            android.graphics.Path clip = new android.graphics.Path();
            clip.addRoundRect(new android.graphics.RectF(0, 0, getWidth(), getHeight()), r, r, android.graphics.Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
