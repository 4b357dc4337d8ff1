/*
 * Keeps avatar bitmaps in memory for a Volley image loader, keyed by URL in a least-recently-used
 * cache whose capacity and entry sizes are both counted in kilobytes. Callers read and write
 * through the ImageCache methods or getOrPutBitmap, and can shrink the cache under memory pressure
 * with releaseAll or trimToHalf.
 */
package sg.bigo.xhalolib.iheima.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.collection.LruCache;

import sg.bigo.chunk.Logger;
import com.android.volley.toolbox.ImageLoader;

public final class AvatarMemoryCache implements ImageLoader.ImageCache {

    @SuppressWarnings("unused")
    private Context context;
    private LruCache<String, Bitmap> cache;

    public AvatarMemoryCache(Context ctx, int maxSize) {
        context = ctx;

        // An entry's size is its pixel bytes divided by 1024 and rounded down, so maxSize is a
        // kilobyte budget; e.g. a 100x100 ARGB_8888 bitmap counts 40000/1024 = 39. Older API
        // levels without getByteCount use row bytes times height instead.
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            public int sizeOf(String key, Bitmap value) {
                if (Build.VERSION.SDK_INT >= 12) {
                    return value.getByteCount() / 1024;
                }
                return (value.getRowBytes() * value.getHeight()) / 1024;
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        // A null key returns null without reaching the LruCache, which rejects null keys.
        if (url != null) {
            return cache.get(url);
        }
        return null;
    }

    /**
     * Returns the cached bitmap if there is one; otherwise it stores and returns defaultValue, or
     * returns null when both are missing.
     */
    public Bitmap getOrPutBitmap(String key, Bitmap defaultValue) {
        Bitmap value = getBitmap(key);
        if (defaultValue != null && value == null) {
            putBitmap(key, defaultValue);
            return defaultValue;
        } else {
            return value;
        }
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

    public void removeBitmap(String url) {
        cache.remove(url);
    }

    public void releaseAll() {
        Logger.i("talriria-app", "##releasing avatar cache,cur size:" + cache.size());

        cache.evictAll();
    }

    public void trimToHalf() {
        final int curSize = cache.size();
        Logger.i("talriria-app", "##triming avatar cache,cur size:" + curSize);
        // The target is half the current kilobyte total, and least recently used entries are
        // evicted until the sum fits; e.g. 3000 KB is trimmed to at most 1500 KB.
        cache.trimToSize(curSize / 2);
    }
}
