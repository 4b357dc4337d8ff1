/*
 * Wraps one cached item, either a decoded bitmap or a GIF resource stub, behind a common size() in
 * kilobytes so that a single LRU cache can weigh both kinds. ImageMemoryCache creates the
 * subclasses and sums their sizes against its capacity.
 */
package sg.bigo.xhalolib.iheima.image;

import android.graphics.Bitmap;
import android.os.Build;

import sg.bigo.xhalolib.iheima.gif.resource.BinderStub;

abstract class CacheEntry {

    protected String key;
    protected Bitmap bitmap;
    protected BinderStub stub;

    public void setKey(String key) {
        this.key = key;
    }

    public void setResource(BinderStub resource) {
        stub = resource;
    }

    public BinderStub getResource() {
        return stub;
    }

    /**
     * Replacing the bitmap with a different one recycles the old one, so the entry owns its
     * bitmap; setting the same instance again does not recycle it.
     */
    public void setBitmap(Bitmap bitmap) {
        if (this.bitmap != null && this.bitmap != bitmap) {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public abstract int size();

    public static final class BitmapEntry extends CacheEntry {
        @Override
        public final int size() {
            // Counts pixel bytes in whole kilobytes, or 0 when no bitmap is set.
            if (bitmap != null) {
                if (Build.VERSION.SDK_INT >= 12) {
                    return bitmap.getByteCount() / 1024;
                }
                return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
            }
            return 0;
        }
    }

    public static final class GifEntry extends CacheEntry {
        @Override
        public final int size() {
            // The weight comes only from the stub, so a GifEntry without one counts as 0.
            if (stub != null) {
                return stub.getByteCount() / 1024;
            }
            return 0;
        }
    }
}
