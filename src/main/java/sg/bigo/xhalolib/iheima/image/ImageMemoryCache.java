/*
 * Stores decoded bitmaps and GIF resource stubs in one least-recently-used cache, weighted in
 * kilobytes by each CacheEntry's size. Bitmaps are keyed by the URL and GIFs by the URL with
 * ".gif" appended, so both forms of one URL can be cached side by side. It serves as the Volley
 * ImageCache for the general image loader and as the cache that ImageLoader2 reads and fills.
 */
package sg.bigo.xhalolib.iheima.image;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.gif.resource.BinderStub;
import com.android.volley.toolbox.ImageLoader;

public final class ImageMemoryCache implements ImageLoader.ImageCache {

    private LruCache<String, CacheEntry> memoryCache;

    public ImageMemoryCache(int maxSize) {

        // Capacity is compared with the sum of entry sizes, so maxSize is in kilobytes.
        memoryCache = new LruCache<String, CacheEntry>(maxSize) {
            @Override
            public int sizeOf(String key, CacheEntry value) {
                return value.size();
            }
        };
    }

    private CacheEntry getEntry(String key) {
        if (key != null && memoryCache != null) {
            return memoryCache.get(key);
        }
        return null;
    }

    @Override
    public Bitmap getBitmap(String url) {

        CacheEntry entry = getEntry(url);
        if (entry != null) {
            // An entry whose bitmap is missing or was recycled elsewhere is dropped and reported
            // as a miss, so a recycled bitmap is not returned.
            if (entry.getBitmap() == null || entry.getBitmap().isRecycled()) {
                memoryCache.remove(url);
                return null;
            }
            return entry.getBitmap();
        }
        return null;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // A null bitmap is ignored, so a failed decode leaves any existing entry in place.
        if (bitmap != null) {
            CacheEntry.BitmapEntry entry = new CacheEntry.BitmapEntry();
            entry.setKey(url);
            entry.setBitmap(bitmap);

            // A put for an existing key replaces the old entry, and this class does not recycle
            // the old bitmap.
            memoryCache.put(url, entry);
        }
    }

    public BinderStub getGif(String url) {
        url = url + ".gif";
        CacheEntry entry = getEntry(url);
        if (entry != null) {
            return entry.getResource();
        }
        return null;
    }

    /**
     * Returns its argument, so callers can store a stub and use it in one expression; a null
     * resource stores nothing.
     */
    public BinderStub putGif(String url, BinderStub resource) {
        if (resource != null) {
            url = url + ".gif";
            CacheEntry.GifEntry entry = new CacheEntry.GifEntry();
            entry.setKey(url);
            entry.setResource(resource);

            memoryCache.put(url, entry);
        }
        return resource;
    }

    public void releaseAll() {
        Logger.i("talriria-app", "##releasing image cache,cur size:" + memoryCache.size());
        memoryCache.evictAll();
    }

    public void trimToHalf() {
        final int curSize = memoryCache.size();
        Logger.i("talriria-app", "##triming image cache,cur size:" + curSize);
        // Halves the kilobyte total, evicting the least recently used entries of either kind.
        memoryCache.trimToSize(curSize / 2);
    }
}
