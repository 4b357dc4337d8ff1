/*
 * Draws a one-pixel divider on the right edge of an image view, in a colour taken from resources.
 * The right padding is forced to 1 px so the content leaves room for the line.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.image.YYNormalImageView;

public class RightLineImageView extends YYNormalImageView {

    private Paint dividerPaint;

    public RightLineImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initDivider();
    }

    public RightLineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initDivider();
    }

    private void initDivider() {
        dividerPaint.setColor(getResources().getColor(R.color.talriria_emoji_panel_selector_divider));
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        setPadding(getPaddingLeft(), getPaddingTop(), 1, getPaddingBottom());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The rect has zero width at x = getWidth(), so only the 1 px stroke from the
        // FILL_AND_STROKE style set in initDivider marks the line.
        canvas.drawRect(getWidth(), 0, getWidth(), getHeight(), dividerPaint);
    }

}
