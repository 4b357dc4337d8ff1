package sg.bigo.xhalolib.iheima.image;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class ImageCacheManager1 implements RequestQueue.RequestFilter {

    final ImageCacheManager manager;

    public ImageCacheManager1(ImageCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean apply(Request<?> request) {
        return true;
    }
}
