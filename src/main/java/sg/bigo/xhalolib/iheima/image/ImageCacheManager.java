package sg.bigo.xhalolib.iheima.image;

import android.content.Context;
import android.graphics.Bitmap;

import xhalolib.com.android.volley.h;
import xhalolib.com.android.volley.toolbox.g;
import xhalolib.com.android.volley.toolbox.j;

@Deprecated
public final class ImageCacheManager {

    public h requestQueue;

    public ImageMemoryCache imageCache;
    public g imageLoader;

    public AvatarMemoryCache avatarCache;
    public g avatarLoader;

    public g noCacheLoader;

    private ImageCacheManager() {}

    public static ImageCacheManager instance;

    public final static ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    /**
     * Does nothing for a null ctx; all fields stay null until then. Calling it again replaces
     * every cache and loader.
     */
    public final void init(Context ctx) {
        if (ctx != null) {
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // Example: 256 MB max heap is 262144 KB, so cacheSize is 32768 KB. The image cache
            // gets 10922 KB and the avatar cache min(10922, 2048) = 2048 KB.
            final int cacheSize = maxMemory / 8;

            final int avatarMaxSize = Math.min(cacheSize / 3, 2048);
            avatarCache = new AvatarMemoryCache(ctx, avatarMaxSize);
            imageCache = new ImageMemoryCache(cacheSize / 3);

            requestQueue = j.a(ctx, null);
            imageLoader = new g(requestQueue, imageCache);
            avatarLoader = new g(requestQueue, avatarCache, 1);
            noCacheLoader = new g(requestQueue, new NoOpCache());
        }
    }

    public final AvatarMemoryCache getAvatarCache() {
        return avatarCache;
    }

    public final ImageMemoryCache getImageCache() {
        return imageCache;
    }

    /**
     * Lookups always miss and stores hand the bitmap straight back, so noCacheLoader never keeps
     * bitmaps in memory.
     */
    static final class NoOpCache implements g.b_2 {

        @Override
        public Bitmap a(String url) {
            return null;
        }

        @Override
        public Bitmap a(String url, Bitmap bitmap) {
            return bitmap;
        }
    }

    /** Emoji spans by package and key, kept by EmojiManager. */
    public final android.util.LruCache<String, sg.bigo.xhalolib.iheima.emoji.span.AnimatedImageSpan> gifCache =
            new android.util.LruCache<String, sg.bigo.xhalolib.iheima.emoji.span.AnimatedImageSpan>(64);
}
