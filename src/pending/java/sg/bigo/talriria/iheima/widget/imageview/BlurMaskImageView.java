/*
 * Preview image view that can blur the bitmap it receives and draws the current drawable itself
 * through a BitmapShader, clipped to a rounded rectangle or a circle. Each onDraw rebuilds the
 * shader from getDrawable, scales it for the shape and paints the shape; onSizeChanged supplies
 * the rectangle bounds that the rounded shape uses. The mask and deleteMask flags are read only
 * when a new bitmap is delivered, so changing them does not alter the image already shown.
 */
package sg.bigo.talriria.iheima.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class BlurMaskImageView extends PreviewImageView {
    private static final int SHAPE_CIRCLE = 0;
    private static final int SHAPE_ROUND_RECT = 1;
    private static final int DEFAULT_CORNER = 10;

    private int targetSize;
    private int radius;
    /**
     * Starts as SHAPE_ROUND_RECT, and nothing in this class changes it.
     */
    private int shape = 1;
    private int cornerRadius = 10;
    private boolean mask = false;
    private boolean deleteMask = false;

    private RectF bounds;

    private Matrix shaderMatrix;
    private BitmapShader shader;
    private Paint paint;

    public BlurMaskImageView(Context context) {
        super(context);
        init(context);
    }

    public BlurMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlurMaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setDrawRound(false);

        shaderMatrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setMask(boolean b) {
        this.mask = b;
    }

    public void setDeleteMask(boolean b) {
        this.deleteMask = b;
    }

    @Override
    protected void a(String url, Bitmap thumb) {
        Bitmap bitmap = a(thumb);
        // If either flag is set, the bitmap is blurred with BlurUtil.blur, with 10 as the
        // argument, before it is shown.
        if (mask || deleteMask) {
            bitmap = talriria.com.common.image.effect.BlurUtil.blur(bitmap, 10);
        }
        setImageBitmap(bitmap);
    }

    private void updateShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Rebuilt on every draw, so the shader always follows the current drawable.
        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        if (shape == SHAPE_CIRCLE) {
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // For a circle, the scale fits the bitmap's shorter side to targetSize.
            scale = 1.0f * this.targetSize / size;
        } else if (shape == SHAPE_ROUND_RECT) {
            // Scales the bitmap to cover the view, like center-crop but anchored at the top-left:
            // a 100×100 bitmap in a 200×100 view gets max(2, 1) = 2 and is drawn at 200×200 with
            // the lower half cut off.
            scale = Math.max(1.0f * getWidth() / bitmap.getWidth(), 1.0f * getHeight() / bitmap.getHeight());
        }
        shaderMatrix.setScale(scale, scale);

        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        // A BitmapDrawable supplies its bitmap directly; any other drawable is rendered into a new
        // ARGB_8888 bitmap of its intrinsic size.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Replaces ImageView's drawing entirely; with no drawable, nothing is painted.
        if (getDrawable() == null) {
            return;
        }
        updateShader();
        if (shape == SHAPE_ROUND_RECT) {
            // Uses the bounds from onSizeChanged and a corner radius of 10 px.
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps bounds in step with the view size; only the rounded shape uses them.
        if (shape == SHAPE_ROUND_RECT) {
            int width = getWidth();
            int height = getHeight();
            bounds = new RectF(0, 0, width, height);
        }
    }
}
