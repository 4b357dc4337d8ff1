package sg.bigo.xhalo.iheima.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Makes the view of each Banner page and shows a page's image (path is the page's item) in it. */
public abstract class ImageLoader {
    public abstract void displayImage(Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
