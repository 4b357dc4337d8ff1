/*
 * Draws an expanding ripple of up to three concentric circles around the view's centre, driven by
 * wall-clock time. onDraw derives the leading radius from the position of the current time within
 * a 3000 ms period. It places a second and third ring a fixed step from it, wrapping within the
 * range, and paints each circle with the radial gradient of the band its radius falls in. It then
 * calls invalidate to request the next frame. Gradients are built once the centre is known from
 * onSizeChanged.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import sg.bigo.talriria.iheima.util.ClipboardUtil;

public class RadarView extends View {

    private Paint paintInner;
    private Paint paintMid;
    private Paint paintOuter;

    private int currentRadius;
    private int secondRadius = 0;

    private RadialGradient gradientInner;
    private RadialGradient gradientMid;
    private RadialGradient gradientOuter;
    private float centerX;
    private float centerY;

    private int thirdRadius = 0;

    private int periodMs = 3000;// 波纹动画周期，单位ms
    private long startTimeMs = 0;
    private boolean animating = true;

    /**
     * Sizes in px converted from dp: the core is 30 dp, each band 50 dp wide, and the largest ring
     * reaches 30 + 150 dp.
     */
    private static final int baseRadius = ClipboardUtil.dpToPx(30);// 中心圆的半径
    private static final int ringStep = ClipboardUtil.dpToPx(50);// 相邻两层波纹的间距
    private static final int midRadius = baseRadius + ringStep;
    private static final int outerRadius = baseRadius + ringStep * 2;
    private static final int maxRadius = baseRadius + ringStep * 3;

    public RadarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paintInner = new Paint();
        paintMid = new Paint();
        paintOuter = new Paint();

        currentRadius = baseRadius;
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintInner = new Paint();
        paintMid = new Paint();
        paintOuter = new Paint();

        currentRadius = baseRadius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animating == false) {
            super.onDraw(canvas);
            return;
        }
        // 当前时间对周期取余，计算得到当前的波纹圆半径
        long currentTime = System.currentTimeMillis();
        // The multiplication runs in long because currentTime is long. Example: 1500 ms into the
        // period gives 1500 × 3 × ringStep / 3000 = 1.5 ringStep, so the radius is base + 1.5
        // step, inside the middle band.
        currentRadius = baseRadius + (int) ((currentTime - startTimeMs) % periodMs * ringStep * 3
                / periodMs);

        if (currentRadius > maxRadius) {
            currentRadius = baseRadius;
        }

        if (currentRadius > outerRadius) {
            canvas.drawCircle(centerX, centerY, currentRadius, paintOuter);
        } else if (currentRadius > midRadius) {
            // secondRadius starts at 0, so the second ring appears only once the leading ring has
            // first entered the middle band; the third ring waits the same way on the second.
            if (secondRadius == 0)
                secondRadius = baseRadius;
            canvas.drawCircle(centerX, centerY, currentRadius, paintMid);
        } else if (currentRadius > baseRadius) {
            canvas.drawCircle(centerX, centerY, currentRadius, paintInner);
        }

        if (secondRadius != 0) {
            // Keeps the second ring one step inside the leading ring, or wraps it outward.
            // Example: leading at base + 1.5 step gives base + 0.5 step; leading at base + 0.5
            // step gives base + 2.5 step.
            if (currentRadius - baseRadius > ringStep) {
                secondRadius = currentRadius - ringStep;
            } else {
                secondRadius = currentRadius + ringStep * 2;
            }
        }

        // The band picks the paint; a radius at or below baseRadius is not drawn.
        if (secondRadius > outerRadius) {
            canvas.drawCircle(centerX, centerY, secondRadius, paintOuter);
        } else if (secondRadius > midRadius) {
            if (thirdRadius == 0)
                thirdRadius = baseRadius;
            canvas.drawCircle(centerX, centerY, secondRadius, paintMid);
        } else if (secondRadius > baseRadius) {
            canvas.drawCircle(centerX, centerY, secondRadius, paintInner);
        }

        if (thirdRadius != 0) {
            if (currentRadius - baseRadius > ringStep * 2) {
                thirdRadius = currentRadius - ringStep * 2;
            } else {
                thirdRadius = currentRadius + ringStep;
            }
        }
        if (thirdRadius > outerRadius) {
            canvas.drawCircle(centerX, centerY, thirdRadius, paintOuter);
        } else if (thirdRadius > midRadius) {
            canvas.drawCircle(centerX, centerY, thirdRadius, paintMid);
        } else if (thirdRadius > baseRadius) {
            canvas.drawCircle(centerX, centerY, thirdRadius, paintInner);
        }
        // centerX stays 0 until onSizeChanged runs, so gradients, and the invalidate that keeps
        // the animation going, wait for a layout with nonzero width.
        if (centerX != 0) {
            if (gradientInner == null) {
                // Each gradient is centred on the view and spans out to the outer edge of its
                // band, repeating beyond it.
                gradientInner = new RadialGradient(centerX, centerY,
                        baseRadius + ringStep, new int[] {
                                0x5f0000ff, 0x3f0000ff
                        }, null, Shader.TileMode.REPEAT);
                paintInner.setShader(gradientInner);
            }
            if (gradientMid == null) {
                gradientMid = new RadialGradient(centerX, centerY,
                        baseRadius + ringStep * 2, new int[] {
                                0x5f0000ff, 0x1f0000ff
                        }, null, Shader.TileMode.REPEAT);
                paintMid.setShader(gradientMid);
            }
            if (gradientOuter == null) {
                gradientOuter = new RadialGradient(centerX, centerY, baseRadius + ringStep * 3,
                        new int[] {
                                0x5f0000ff, 0xffe7e6ff
                        }, null, Shader.TileMode.REPEAT);
                paintOuter.setShader(gradientOuter);
            }
            invalidate();
        }
    }
}
