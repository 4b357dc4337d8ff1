package sg.bigo.xhalolib.iheima.image;

import xhalolib.com.android.volley.h;

public final class ImageCacheManager1 implements h.a_2 {

    final ImageCacheManager manager;

    public ImageCacheManager1(ImageCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean a() {
        return true;
    }
}
