package sg.bigo.xhalolib.iheima.image;

import sg.bigo.common.AppContext;
import com.android.volley.toolbox.ImageLoader;

/** Hands out the app's image loaders; the memory loader is ImageCacheManager's, set up on first use. */
public final class ImageManager {
    private static final ImageManager INSTANCE = new ImageManager();

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    public ImageLoader getMemoryImageLoader() {
        ImageCacheManager manager = ImageCacheManager.getInstance();
        if (manager.imageLoader == null) {
            manager.init(AppContext.getContext());
        }
        return manager.imageLoader;
    }

    /** The memory cache of the app's image loader (ImageCacheManager's). */
    public ImageMemoryCache getMemoryCache() {
        getMemoryImageLoader();
        return ImageCacheManager.getInstance().getImageCache();
    }
}
