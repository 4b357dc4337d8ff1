/*
 * Horizontal progress bar that stretches a background drawable over the whole view and draws a
 * progress drawable from the left edge. Its width is progress divided by a fixed max of 100.
 * setProgress only stores the value and invalidates, and onDraw recomputes the bar's bounds on
 * each draw.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import sg.bigo.talriria.R;

public class WHProgress extends View {

    private static final String TAG = WHProgress.class.getSimpleName();
    private Paint paint;
    /**
     * No setter exists, so progress is always read on a 0..100 scale.
     */
    private int max = 100;
    private int progress;
    private Rect progressRect;
    private Drawable progressDrawable = null;
    private Drawable backgroundDrawable = null;

    public WHProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressRect = new Rect();
        initResources();
    }

    public WHProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressRect = new Rect();
        initResources();
    }

    private void initResources() {
        paint.setColor(getContext().getResources().getColor(R.color.talriria_dark_blue));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        progressDrawable = getResources().getDrawable(R.drawable.talriria_progress_bar_second);
        backgroundDrawable = getResources().getDrawable(R.drawable.talriria_progress_bar_bg);
    }

    // 设置进度
    public void setProgress(int progress) {
        // Not clamped: values above 100 make the bar wider than the view, and zero or negative
        // values fall back to the 1% minimum in onDraw.
        this.progress = progress;
        // 重新绘制
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        // draw background
        if (null != backgroundDrawable) {
            backgroundDrawable.setBounds(0, 0, w, h);
            canvas.save();
            backgroundDrawable.draw(canvas);
            canvas.restore();
        }

        // draw progress
        if (null != progressDrawable) {
            // At least 1% of the width is always drawn. Example: progress 37 on a 300 px view
            // gives rate 0.37 and a right edge of 111, while progress 0 still gives 3 px.
            float rate = Math.max(0.01f, progress * 1.0f / max);

            progressRect.left = 0;
            progressRect.top = 0;
            // Truncated to whole pixels, so small widths can round down to 0.
            progressRect.right = (int) (w * rate);
            progressRect.bottom = h;
            Log.v("TAG", "");

            progressDrawable.setBounds(progressRect);
            canvas.save();
            progressDrawable.draw(canvas);
            canvas.restore();
        }
    }
}
