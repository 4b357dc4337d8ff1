package sg.bigo.xhalolib.iheima.gif.span;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * An animated GIF inside text: it draws the frame set last (setFrame) out of its decoded frames;
 * GifAnimationSpanTextView picks the frame from the elapsed time and the frames' delays while the
 * span is running.
 */
public class AnimatedGifSpan extends DynamicDrawableSpan {

    /** The decoded frames of a GIF: how many, how long each shows (ms), and each one's picture. */
    public interface Frames {
        int getFrameCount();

        int getDelay(int index);

        Drawable getFrame(int index);
    }

    public final Frames gifDecoder;
    public boolean running = true;
    private int frame;

    public AnimatedGifSpan(Frames frames) {
        super(ALIGN_BOTTOM);
        this.gifDecoder = frames;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    @Override
    public Drawable getDrawable() {
        Drawable d = gifDecoder.getFrame(frame);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }
}
