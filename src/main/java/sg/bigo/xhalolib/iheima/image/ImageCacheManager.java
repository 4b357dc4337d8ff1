/*
 * Holds the process-wide Volley request queue, the two memory caches, and three ImageLoaders that
 * share that queue: one backed by the general image cache, one by the avatar cache, and one that
 * never caches. init must run with a non-null Context before the public fields are used, since
 * they stay null until then.
 */
package sg.bigo.xhalolib.iheima.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

@Deprecated
public final class ImageCacheManager {

    public RequestQueue requestQueue;

    public ImageMemoryCache imageCache;
    public ImageLoader imageLoader;

    public AvatarMemoryCache avatarCache;
    public ImageLoader avatarLoader;

    public ImageLoader noCacheLoader;

    private ImageCacheManager() {}

    public static ImageCacheManager instance;

    /**
     * Creates the singleton lazily on the first call.
     */
    public final static ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    public final void init(Context ctx) {
        if (ctx != null) {
            // Budgets are in kilobytes: one eighth of the heap limit, with each cache given a
            // third of that and the avatar cache capped at 2048. E.g. a 256 MB heap gives 262144
            // KB, so cacheSize is 32768, the image cache gets 10922, and the avatar cache gets
            // min(10922, 2048) = 2048.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 8;

            final int avatarMaxSize = Math.min(cacheSize / 3, 2048);
            avatarCache = new AvatarMemoryCache(ctx, avatarMaxSize);
            imageCache = new ImageMemoryCache(cacheSize / 3);

            requestQueue = Volley.newRequestQueue(ctx);
            imageLoader = new ImageLoader(requestQueue, imageCache);
            avatarLoader = new ImageLoader(requestQueue, avatarCache);
            // Because getBitmap returns null and puts are dropped, this loader never serves a
            // bitmap from memory.
            noCacheLoader = new ImageLoader(requestQueue, new NoOpCache());
        }
    }

    public final AvatarMemoryCache getAvatarCache() {
        return avatarCache;
    }

    public final ImageMemoryCache getImageCache() {
        return imageCache;
    }

    static final class NoOpCache implements ImageLoader.ImageCache {

        @Override
        public Bitmap getBitmap(String url) {
            return null;
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
        }
    }

    /** Emoji spans by package and key, kept by EmojiManager. */
    public final android.util.LruCache<String, sg.bigo.xhalolib.iheima.emoji.span.AnimatedImageSpan> gifCache =
            new android.util.LruCache<String, sg.bigo.xhalolib.iheima.emoji.span.AnimatedImageSpan>(64);
}
