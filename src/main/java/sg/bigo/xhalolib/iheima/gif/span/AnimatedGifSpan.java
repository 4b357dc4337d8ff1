package sg.bigo.xhalolib.iheima.gif.span;

import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * A text span drawing one frame of a GIF (decoded by android.graphics.Movie). GifAnimationSpanTextView
 * picks the frame from the elapsed time (gifDecoder's frame count and delays) and sets it before each draw.
 */
public class AnimatedGifSpan extends ReplacementSpan {
    public final FrameDecoder gifDecoder;
    /** While false the view keeps the span on its first frame. */
    public boolean running = true;
    private final Movie movie;
    private int frame;

    public AnimatedGifSpan(Movie movie) {
        this.movie = movie;
        this.gifDecoder = new FrameDecoder(movie);
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            fm.ascent = fm.top = -movie.height();
            fm.descent = fm.bottom = 0;
        }
        return movie.width();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        movie.setTime(gifDecoder.timeOf(frame));
        canvas.save();
        canvas.translate(x, bottom - movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
    }

    /** The GIF cut into frames of FRAME_MS (Movie gives a duration, not the GIF's own frames). */
    public static final class FrameDecoder {
        static final int FRAME_MS = 100;
        private final Movie movie;

        FrameDecoder(Movie movie) {
            this.movie = movie;
        }

        /** A still image (no duration) is one frame. */
        public int getFrameCount() {
            int duration = movie.duration();
            return duration <= 0 ? 1 : (duration + FRAME_MS - 1) / FRAME_MS;
        }

        /** The last frame holds what remains of the duration; a still gives 0. */
        public int getDelay(int index) {
            int duration = movie.duration();
            return duration <= 0 ? 0 : Math.min(FRAME_MS, duration - index * FRAME_MS);
        }

        int timeOf(int index) {
            return index * FRAME_MS;
        }
    }
}
