package sg.bigo.xhalolib.iheima.emoji.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.style.DynamicDrawableSpan;

import java.io.InputStream;

/**
 * Text span showing an animated GIF emoji read from a stream. Each draw shows the frame that
 * belongs to the current time. Spans are cached by the emoji managers and handed out as clones
 * (a span may stand in one text only); clones share the decoded GIF.
 */
public class AnimatedImageSpan extends DynamicDrawableSpan implements Cloneable {
    private final Movie mMovie;
    private final float mDensity;
    private final long mStart = SystemClock.uptimeMillis();

    public AnimatedImageSpan(Context context, InputStream stream) {
        super(ALIGN_BOTTOM);
        mMovie = Movie.decodeStream(stream);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Drawable getDrawable() {
        Drawable d = new FrameDrawable();
        if (mMovie != null) {
            d.setBounds(0, 0, Math.round(mMovie.width() * mDensity), Math.round(mMovie.height() * mDensity));
        }
        return d;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    private class FrameDrawable extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            if (mMovie == null) {
                return;
            }
            int duration = mMovie.duration();
            mMovie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - mStart) % duration) : 0);
            canvas.save();
            canvas.translate(getBounds().left, getBounds().top);
            canvas.scale(mDensity, mDensity);
            mMovie.draw(canvas, 0, 0);
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /** The GIF's first frame as a still drawable (null when the GIF did not decode). */
    public Drawable getFirstDrawable() {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return null;
        }
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(mMovie.width(), mMovie.height(),
                android.graphics.Bitmap.Config.ARGB_8888);
        mMovie.setTime(0);
        mMovie.draw(new Canvas(bitmap), 0, 0);
        android.graphics.drawable.BitmapDrawable d = new android.graphics.drawable.BitmapDrawable(null, bitmap);
        d.setBounds(0, 0, Math.round(mMovie.width() * mDensity), Math.round(mMovie.height() * mDensity));
        return d;
    }
}
