package sg.bigo.xhalo.iheima.widget.imageview;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span drawing a given drawable (with its bounds already set) in place of its text, as
 * the red packet danmaku put their icon and avatar before the text.
 */
public class DrawableImageSpan extends ImageSpan {
    public DrawableImageSpan(Drawable drawable) {
        super(drawable);
    }
}
