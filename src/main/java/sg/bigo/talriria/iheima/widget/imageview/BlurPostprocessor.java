package sg.bigo.talriria.iheima.widget.imageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Blurs a loaded picture: it is shrunk to one part in SCALE of its size and drawn back with
 * bitmap filtering, which smears each pixel over its neighbours. The url keys the blurred copy in
 * Fresco's cache.
 */
public class BlurPostprocessor extends BasePostprocessor {
    private static final int SCALE = 10;
    private final String url;

    public BlurPostprocessor(String url) {
        this.url = url;
    }

    /** A new blurred bitmap of the source's size; the source is left as it is. */
    public static Bitmap blur(Bitmap source) {
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        new Canvas(dest).drawBitmap(blur(source), null, new Rect(0, 0, dest.getWidth(), dest.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    @Override
    public String getName() {
        return "BlurPostprocessor";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("blur:" + url);
    }
}
