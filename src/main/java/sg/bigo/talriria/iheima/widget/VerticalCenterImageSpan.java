/*
 * Image span that can place its drawable at the vertical center of the text instead of only at the
 * bottom or baseline. draw() computes the drawable's vertical offset from the line metrics.
 * getSize() reports the drawable's width and rewrites the font metrics so the line is as tall as
 * the drawable.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class VerticalCenterImageSpan extends ImageSpan {

    /**
     * Alignment value that selects centering; ALIGN_BOTTOM and ALIGN_BASELINE keep their usual
     * handling.
     */
    private int alignCenter = 2;

    public VerticalCenterImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Default is bottom alignment: the drawable's bottom meets the line bottom.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        }  else if (mVerticalAlignment == alignCenter) {
            // Centers on the midpoint between ascent and descent around baseline y. Example: y
            // 100, ascent -20, descent 5 give a center of 92; a 30 px drawable then gets transY
            // 77.
            transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // The reported span extends half the drawable height around a point fontHeight/4 above
            // the baseline. Example: a 40 px drawable with 20 px font gives descent 15 and ascent
            // -25, 40 px in total.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.bottom = fm.descent = top;
            fm.top = fm.ascent = -bottom;
        }
        // Width is the bounds' right edge, which equals the drawable width when its bounds start
        // at 0.
        return rect.right;
    }
}
