/*
 * Custom view that draws a horizontal progress bar from two drawables. A background drawable is
 * stretched over the whole view, and a progress drawable's right edge is scaled to progress
 * divided by max. setProgress stores the value and invalidates, and onDraw then redraws both
 * layers.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import sg.bigo.xhalo.R;

public class WHProgress extends View {
    /**
     * Starting value of max, so progress is read as parts of 100.
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * Smallest fraction drawn, so progress 0 still shows a sliver of the bar.
     */
    private static final float MIN_RATIO = 0.01f;
    
    private static final String TAG = WHProgress.class.getSimpleName();
    
    private int max = MAX_PROGRESS;
    private int progress;
    
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect clipRect = new Rect();
    
    private Drawable progressDrawable = null;
    private Drawable backgroundDrawable = null;
    
    public WHProgress(Context context) {
        super(context);
        initResources();
    }
    
    public WHProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public WHProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }
    
    /**
     * Every constructor calls this, so the drawables and the paint are set up before the first
     * draw.
     */
    private void initResources() {
        paint.setColor(getContext().getResources().getColor(R.color.talriria_dark_blue));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        
        progressDrawable = getResources().getDrawable(R.drawable.talriria_progress_bar_second);
        backgroundDrawable = getResources().getDrawable(R.drawable.talriria_progress_bar_bg);
    }
    
    /**
     * The value is not clamped here. Example: max 100 with setProgress(40) on a 300 px wide view
     * draws the progress drawable 120 px wide.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }
    
    /**
     * Draws the progress drawable across the full view, but only while the view is enabled.
     */
    private void drawSecondary(Canvas canvas) {
        if (!isEnabled() || progressDrawable == null) {
            return;
        }
        
        int width = getWidth();
        int height = getHeight();
        progressDrawable.setBounds(0, 0, width, height);
        canvas.save();
        progressDrawable.draw(canvas);
        canvas.restore();
    }
    
    private void drawProgress(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        
        // The background is drawn first so the progress layer paints over it.
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, width, height);
            canvas.save();
            backgroundDrawable.draw(canvas);
            canvas.restore();
        }
        
        if (progressDrawable != null) {
            // Float division avoids integer truncation. Example: progress 40, max 100, width 300
            // gives ratio 0.4 and a right edge of 120, while progress 0 gives ratio 0.01 and a
            // right edge of 3.
            float ratio = Math.max(MIN_RATIO, progress * 1.0f / max);
            clipRect.left = 0;
            clipRect.top = 0;
            clipRect.right = (int) (width * ratio);
            clipRect.bottom = height;
            Log.d(TAG, "drawProgress rect = " + clipRect);
            // The drawable is bounded to this rect, so it is scaled into the shorter width rather
            // than cropped.
            progressDrawable.setBounds(clipRect);
            canvas.save();
            progressDrawable.draw(canvas);
            canvas.restore();
        }
    }
}
