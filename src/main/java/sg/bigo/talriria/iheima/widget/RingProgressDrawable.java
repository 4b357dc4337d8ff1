/*
 * Draws a stroked border (or a radial-gradient shadow disc) and a progress ring around a content
 * area, animated in phases. start() begins a mode-0 SpinState, which draw() uses to fade the
 * progress ring in. When the fade-in finishes, draw() either launches a RippleRing of expanding
 * circles or, if stop() was already called, goes straight to a mode-1 fade-out. stop() only marks
 * stopping and freezes the ripple; draw() ends the ripple and runs the fade-out, then clears all
 * flags. Every phase advances only inside draw() by invalidating itself, and onBoundsChange
 * precomputes rects, matrix and shader from the configuration fields, so those must be set before
 * bounds are applied.
 */
package sg.bigo.talriria.iheima.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import sg.bigo.common.MainThread;

public final class RingProgressDrawable extends Drawable implements Runnable {

    /**
     * True from start() until the fade-out completes; while set, draw() paints the border or the
     * shadow disc.
     */
    private boolean animating;
    private final Paint strokePaint;

    /**
     * Set by start() and cleared when the fade-out ends; while set, the progress ring's alpha
     * follows the spin animation instead of being opaque.
     */
    boolean spinning;
    /**
     * Final alpha of the last finished spin phase, 1 after fade-in and 0 after fade-out, used
     * while no SpinState is active.
     */
    private float alphaFactor = 1f;

    /**
     * Draws the progress ring at full opacity even when no spin animation is running.
     */
    boolean showProgress;

    /** The size of the image (pixels) that is rendered on the drawable. */
    private final int imageWidth, imageHeight;
    /**
     * Maps imageBounds into contentRect according to scaleType; rebuilt by updateMatrix on every
     * bounds change.
     */
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageBounds = new RectF();

    private final RectF boundsRect = new RectF();
    /**
     * Bounds inset by borderWidth on every side.
     */
    private final RectF contentRect = new RectF();

    /**
     * Only CENTER, CENTER_CROP and FIT_XY are handled; any other value makes updateMatrix, and
     * therefore onBoundsChange, throw.
     */
    ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    int borderWidth;
    int ringColor = 0x1FC642A0;

    /**
     * Bounds inset by half the border, so a stroke of borderWidth centred on this rect's circle
     * stays inside the bounds.
     */
    private final RectF strokeRect = new RectF();

    int progressColor = 0xFFC642A0;
    int progressWidth;
    /**
     * Inset by borderWidth - progressWidth/2 so the progress stroke ends exactly at the inner edge
     * of the border. With border 10 and progress 4 the inset is 8, and the stroke covers 6..10
     * from the edge.
     */
    private final RectF arcRect = new RectF();
    /**
     * Length of the fade-in in milliseconds.
     */
    long spinDuration;

    /**
     * Length of the fade-out in milliseconds.
     */
    long reverseDuration;

    /**
     * When true, onBoundsChange builds a gradient shadow and draw() fills a disc with it instead
     * of stroking the border.
     */
    boolean circle;

    /**
     * Becomes the ripple's stroke width and is also subtracted from the ripple's outer radius.
     */
    float arcOffset;

    /**
     * Becomes the ripple step, which is the radial gap between consecutive rings and the distance
     * each ring moves per rippleDuration.
     */
    float arcSweep;

    long rippleDuration;
    int rippleColor;
    private boolean started;
    /**
     * Set by stop() while the ripple and fade-out are still finishing; isActive() is false during
     * this time.
     */
    private boolean stopping;
    private RippleRing ripple;
    private Shader ringShader;
    private Paint shadowPaint;
    private SpinState spin;

    /**
     * w and h become the intrinsic size and the image size that updateMatrix maps into the content
     * area.
     */
    public static RingProgressDrawable createInstance(int w, int h) {
        return new RingProgressDrawable(w, h);
    }

    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable is rendered at its intrinsic
     * size, clamped to at least 1x1 because an intrinsic size can be -1. Null is returned if
     * allocation or drawing throws.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // This overwrites the drawable's bounds with the bitmap's size.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    private RingProgressDrawable(int w, int h) {
        imageWidth = w;
        imageHeight = h;
        imageBounds.set(0, 0, imageWidth, imageHeight);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
    }

    /**
     * One fade phase: mode 0 fades in and mode 1 fades out. progress is the alpha fraction draw()
     * applies, starting at 0 for fade-in and 1 for fade-out.
     */
    final class SpinState {
        boolean active;
        float progress;
        long startTime;
        long duration;
        int mode;

        public SpinState(long duration, int mode) {
            progress = (mode == 0) ? 0f : 1f;
            this.duration = duration;
            this.mode = mode;
        }

        /**
         * Stamps the start time and invalidates so draw() starts computing progress from this
         * moment.
         */
        final void begin() {
            startTime = System.currentTimeMillis();
            active = true;
            RingProgressDrawable.this.invalidateSelf();
        }
    }

    /**
     * Concentric rings that keep emerging at the inner radius and expanding outward. endRadius
     * stores the travel distance (end - start), not an absolute radius. state is 0 while expanding
     * and 1 once stop() has been called.
     */
    final class RippleRing {
        long startTime, stopTime;
        long duration = 1000;
        Paint paint = new Paint();
        int state;

        float startRadius, endRadius, strokeWidth;
        int color;
        float step;

        RippleRing(float start, float end, float stroke, float step, long duration, int color) {
            startRadius = start;
            endRadius = end - start;
            this.duration = duration;
            strokeWidth = stroke;
            this.color = color;
            this.step = step;

            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setColor(this.color);
        }

        /**
         * Distance of ring idx from startRadius: the shared sub-step offset plus one step per
         * ring.
         */
        final float radiusAt(int idx, float offset) {
            return offset + idx * step;
        }

        final void drawRing(Canvas canvas, float ra, float r) {
            // Alpha falls linearly as the ring travels, so ra 0 is opaque and ra 1 is invisible;
            // for example ra 0.25 gives alpha 191.
            paint.setAlpha((int) ((1f - ra) * 255));
            paint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(boundsRect.centerX(), boundsRect.centerY(), r, paint);
        }
    }

    private final Paint fillPaint;

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final int getIntrinsicWidth() {
        return imageWidth;
    }

    @Override
    public final int getIntrinsicHeight() {
        return imageHeight;
    }

    /**
     * Recomputes the rects and matrix for the new bounds. In circle mode it also rebuilds the
     * shadow shader, whose radius depends on the bounds.
     */
    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        boundsRect.set(bounds);
        updateMatrix();

        if (circle) {
            // shadow
            int c0 = ringColor & 0xFFFFFF;
            // c0 and c2 are ringColor with its alpha byte cleared, so they keep the hue but are
            // fully transparent.
            int c1 = ringColor;
            int c2 = ringColor & 0xFFFFFF;

            // Example: 100x100 bounds with borderWidth 10 give cr 45 and or1 35. The stops are
            // then 0, 0.767, 0.778 and 1, so the disc is transparent out to about radius 34.5,
            // jumps to ringColor at 35, and fades to transparent at 45.
            float cr = Math.min(boundsRect.width() / 2, boundsRect.height() / 2) - borderWidth / 2;
            // 外圆
            float or1 = cr - borderWidth;
            // If bounds are too small, no new shader is built and the previous one, possibly null,
            // stays on the paint.
            if (cr > 0) {
                // 径向渐变
                ringShader = new RadialGradient(boundsRect.centerX(), boundsRect.centerY(), cr,
                        new int[]{
                                c0, c2, c1, c0
                        }, new float[] {
                        0f, (or1 - 0.5f) / cr, or1 / cr, 1f
                }, Shader.TileMode.CLAMP);
            }

            // 用渐变填充
            if (shadowPaint == null) {
                // Created once and reused across bounds changes; only its shader is replaced.
                shadowPaint = new Paint();
                shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                shadowPaint.setAntiAlias(true);
                shadowPaint.setStrokeWidth(0);
            }

            shadowPaint.setShader(ringShader);
        }
    }

    /**
     * All three cases compute the same three rects from boundsRect and differ only in how the
     * image is mapped into contentRect.
     */
    final void updateMatrix() {
        switch (scaleType) {
            case CENTER:
                strokeRect.set(boundsRect);
                strokeRect.inset(borderWidth / 2, borderWidth / 2);

                arcRect.set(boundsRect);
                arcRect.inset(borderWidth - progressWidth / 2, borderWidth - progressWidth / 2);

                contentRect.set(boundsRect);
                contentRect.inset(borderWidth, borderWidth);

                imageMatrix.set(null);
                // CENTER keeps the image unscaled and translates it by half the size difference,
                // rounded to whole pixels.
                imageMatrix.setTranslate(
                        (int) (((contentRect.width() - imageWidth) * 0.5f) + 0.5f),
                        (int) (((contentRect.height() - imageHeight) * 0.5f) + 0.5f));
                break;
            case CENTER_CROP:
                strokeRect.set(boundsRect);
                strokeRect.inset(borderWidth / 2, borderWidth / 2);

                arcRect.set(boundsRect);
                arcRect.inset(borderWidth - progressWidth / 2, borderWidth - progressWidth / 2);

                contentRect.set(boundsRect);
                contentRect.inset(borderWidth, borderWidth);

                imageMatrix.set(null);
                float dx = 0;
                float dy = 0;

                float scale;
                // Compares aspect ratios by cross-multiplying. A relatively wider image is scaled
                // to the content height and centered horizontally, otherwise it is scaled to the
                // width. Example: a 200x100 image in 80x80 content scales by 0.8 to 160x80, giving
                // dx -40.
                if (imageWidth * contentRect.height() > contentRect.width() * imageHeight) {
                    scale = contentRect.height() / imageHeight;
                    dx = (contentRect.width() - imageWidth * scale) * 0.5f;
                } else {
                    scale = contentRect.width() / imageWidth;
                    dy = (contentRect.height() - imageHeight * scale) * 0.5f;
                }

                imageMatrix.setScale(scale, scale);
                imageMatrix.postTranslate(
                        (int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
                break;
            case FIT_XY:
                strokeRect.set(boundsRect);
                strokeRect.inset(borderWidth / 2, borderWidth / 2);

                arcRect.set(boundsRect);
                arcRect.inset(borderWidth - progressWidth / 2, borderWidth - progressWidth / 2);

                contentRect.set(boundsRect);
                contentRect.inset(borderWidth, borderWidth);

                imageMatrix.set(null);
                // FIT_XY stretches the image to fill contentRect, ignoring its aspect ratio.
                imageMatrix.setRectToRect(imageBounds, contentRect, Matrix.ScaleToFit.FILL);
                break;
            default:
                throw new IllegalArgumentException(
                        "scaleType " + scaleType + ", is not suport");
        }
    }

    public final synchronized void start() {
        // A call while already running is ignored. A call during stopping restarts: the ripple is
        // dropped and a new fade-in begins.
        if (isActive()) {
            return;
        }

        if (stopping && ripple != null) {
            ripple = null;
        }

        // 开始转圈
        spin = new SpinState(spinDuration, 0);
        spin.begin();

        animating = true;
        spinning = true;
        started = true;
        stopping = false;
    }

    /**
     * Does not end the animation at once. If a ripple is showing, it is switched to its shrinking
     * state, and draw() starts the fade-out when that finishes. If the fade-in is still running,
     * draw() goes straight to the fade-out when it completes.
     */
    public final synchronized void stop() {
        if (!isActive()) {
            return;
        }

        stopping = true;
        // 如果显示了波纹，则波纹显示结束后，结束动画
        if (ripple != null) {
            ripple.state = 1; // 停止波纹
            ripple.stopTime = System.currentTimeMillis();
        }
    }

    final boolean isActive() {
        return started && !stopping;
    }

    // 开始消失动画
    private void startReverse() {
        // Drops the ripple and begins a mode-1 SpinState that fades the progress ring out over
        // reverseDuration.
        ripple = null;
        spin = new SpinState(reverseDuration, 1);
        spin.begin();
    }

    @Override
    public final void run() {
        // Implementing Runnable lets the drawable be posted to trigger a redraw.
        invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        // The border or shadow appears only during an animation cycle, not when just showProgress
        // is set.
        if (animating) {
            if (circle) {
                // shadow behind the border
                canvas.save();
                canvas.drawCircle(boundsRect.centerX(), boundsRect.centerY(),
                        Math.min(boundsRect.width() / 2, boundsRect.height() / 2),
                        shadowPaint);
                canvas.restore();
            } else if (borderWidth > 0) {
                strokePaint.setStrokeWidth(borderWidth);
                strokePaint.setColor(ringColor);

                canvas.drawCircle(strokeRect.centerX(), strokeRect.centerY(),
                        Math.min(strokeRect.width(), strokeRect.height()) / 2, strokePaint);
            }
        }

        // 画波纹
        if (ripple != null) {
            if (ripple.startTime > 0) {
                long now = System.currentTimeMillis();
                // t is the time into the current step period, and n is how many periods have
                // begun, which is how many rings have been emitted. Example: duration 1000, step
                // 20 and 2500 ms elapsed give t 500, n 3 and offset 10, so rings sit at 10, 30 and
                // 50.
                long t = (int) ((now - ripple.startTime) % ripple.duration);
                int n = (int) Math.ceil((float)(now - ripple.startTime) / ripple.duration);
                float offset = (float) t / ripple.duration * ripple.step;
                float r = offset;
                float ra;
                int idx = 0;
                if (ripple.state == 0) {
                    // Draws rings from the innermost outward, stopping at the first one past
                    // endRadius. The drawn radius adds startRadius plus half the stroke, so a
                    // ring's inner edge starts at startRadius.
                    while (idx++ < n && (r = ripple.radiusAt(idx - 1, offset)) <= ripple.endRadius) {
                        ra = r / ripple.endRadius;
                        ripple.drawRing(canvas, ra, r + ripple.startRadius + ripple.strokeWidth / 2);
                    }
                } else {
                    // idx is capped at the number of rings that fit in endRadius. r is how far a
                    // front has swept outward since stop(); once it covers endRadius, the fade-out
                    // begins.
                    idx = (int) Math.min(ripple.endRadius / ripple.step, n); // 消失
                    r = (now - ripple.stopTime) * ripple.step / ripple.duration;
                    if (r >= ripple.endRadius) {
                        startReverse();
                    } else {
                        // Walks from the outermost ring inward and stops at the first ring inside
                        // the swept front, so rings vanish from the center outward while the
                        // remaining ones keep expanding.
                        while ((idx--) >= 0 && (r = ripple.radiusAt(idx, offset)) >= (now - ripple.stopTime)
                                * ripple.step / ripple.duration) {
                            ra = r / ripple.endRadius;
                            ripple.drawRing(canvas, ra, r + ripple.startRadius + ripple.strokeWidth / 2);
                        }
                    }
                }
            }

            // While a ripple exists, a redraw is posted every 10 ms on the main thread, which
            // keeps it moving even though the spin phase is inactive.
            MainThread.postDelayed(this::invalidateSelf, 10L);
        }

        if (showProgress || spinning) {
            if (progressWidth > 0) { // draw progress ring
                strokePaint.setStrokeWidth(progressWidth);
                strokePaint.setColor(progressColor);

                if (spinning) { // 在转
                    if (spin != null && spin.active) {
                        // Uses the progress computed on the previous frame; the value updated
                        // below takes effect on the next draw.
                        strokePaint.setAlpha((int) (spin.progress * 255));
                        long dt = System.currentTimeMillis() - spin.startTime;

                        if (spin.mode == 0) { // 显示动画
                            // Fade-in has finished, so the ring is held at full alpha and the next
                            // phase is chosen.
                            if (dt > spin.duration) { // 显示完成，直接变成波纹
                                // startReverse() replaces spin, so keep the finished one
                                SpinState finished = spin;
                                finished.progress = alphaFactor = 1;

                                if (stopping) { // 用户已停止，开始消失动画
                                    startReverse();
                                } else { // 启动波纹动画
                                    // The ripple starts just outside the content area plus one
                                    // progress width and ends arcOffset inside half the bounds
                                    // width. Only widths are used, so non-square bounds are
                                    // measured horizontally.
                                    ripple = new RippleRing(
                                            contentRect.width() / 2 + progressWidth,
                                            boundsRect.width() / 2 - arcOffset,
                                            arcOffset, arcSweep,
                                            rippleDuration,
                                            rippleColor);
                                    ripple.state = 0;
                                    ripple.startTime = System.currentTimeMillis();
                                    invalidateSelf();
                                }

                                // Marks the old fade-in state finished even when startReverse has
                                // already installed a new active state in spin.
                                finished.active = false;
                            } else {
                                // dt*270/duration is long integer division, so the angle is whole
                                // degrees from 0 to 270. The absolute sine makes alpha rise, drop
                                // and rise again: with duration 900, dt 300 gives 90 degrees and
                                // alpha 255, and dt 600 gives 180 degrees and alpha 0.
                                spin.progress = Math.abs((float)
                                        Math.sin((float) ((dt * 270 / spin.duration) * Math.PI / 180)));
                                invalidateSelf();
                            }
                        } else { // 消失动画
                            if (dt > spin.duration) { // 消失完成
                                // Clearing all flags here makes isActive() false and lets a later
                                // start() begin a fresh cycle.
                                spin.progress = alphaFactor = 0; // 透明度
                                animating = false;
                                spinning = false;
                                started = false;
                                stopping = false;
                                spin.active = false;
                                invalidateSelf();
                            } else {
                                // Cosine over 0..90 whole degrees fades alpha from 1 to 0. With
                                // duration 1000, dt 500 gives 45 degrees, about 0.707, and alpha
                                // 180.
                                spin.progress = (float)
                                        Math.cos((float) ((dt * 90 / spin.duration) * Math.PI / 180));
                                invalidateSelf();
                            }
                        }
                    } else { // 动画结束，按当前透明度显示
                        // No phase running: the last finished alpha is kept, which is 1 after a
                        // fade-in or 0 after a fade-out.
                        strokePaint.setAlpha((int) (alphaFactor * 255));
                    }
                } else { // 未转时完全不透明
                    // Reached only through showProgress without spinning.
                    strokePaint.setAlpha(255);
                }

                // 画进度圆环
                canvas.drawCircle(arcRect.centerX(), arcRect.centerY(),
                        Math.min(arcRect.width(), arcRect.height()) / 2, strokePaint);
            }
        }
    }
}
