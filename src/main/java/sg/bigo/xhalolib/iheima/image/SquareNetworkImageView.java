/*
 * Keeps a network image square by measuring it against its width constraint alone.
 */
package sg.bigo.xhalolib.iheima.image;

import android.content.Context;
import android.util.AttributeSet;

/** A network image as tall as it is wide (gift icons). */
public class SquareNetworkImageView extends YYNormalImageView {

    public SquareNetworkImageView(Context context) {
        super(context);
    }

    public SquareNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec stands in for the height too, so an exact width of 48px also gives the
        // view a height of 48px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
