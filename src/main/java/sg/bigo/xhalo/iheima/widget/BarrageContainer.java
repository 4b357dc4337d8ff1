package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * One barrage: its text crosses a line of the given width from right to left (start). Its
 * listener, set before start, hears the start, each step (position: how far its tail has come in
 * from the line's right edge, below 0 while the tail is still outside) and the end.
 */
public class BarrageContainer extends TextView {

    public interface Listener {
        void onBarrageStart(BarrageContainer container);

        void onMove(BarrageContainer container, float position);

        void onBarrageEnd(BarrageContainer container);
    }

    public Listener listener;
    /** The width of the line crossed. */
    float width;
    /** The barrage's own width. */
    float offset;

    public BarrageContainer(Context context) {
        super(context);
        setSingleLine(true);
    }

    public void start(int lineWidth, long duration) {
        width = lineWidth;
        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        offset = getMeasuredWidth();
        BarrageAnimation animation = new BarrageAnimation(this, width, -offset, 0, 0);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new BarrageAnimationListener(this));
        startAnimation(animation);
    }
}
