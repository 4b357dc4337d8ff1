package sg.bigo.xhalolib.iheima.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;

import sg.bigo.talriria.iheima.widget.imageview.AbsNetworkImageView;

/**
 * The app's plain network image: the url is fetched through the shared image loader (memory cache
 * of ImageCacheManager); a view marked local shows a file path instead. The default image shows
 * while nothing is loaded, the error image when the fetch fails. A bitmap set while the view has no
 * url (a picture on this device) stays: Volley's layout pass shows the default image of a view with
 * no url, so it is that default until a url is set.
 */
public class YYNormalImageView extends AbsNetworkImageView {
    private boolean localImage;
    private int defaultResId;
    private String url;

    public YYNormalImageView(Context context) {
        super(context);
    }

    public YYNormalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYNormalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void initViews() {
        init();
    }

    /** Set-up of a subclass, run from the constructor. */
    public void init() {
    }

    @Override
    protected void initImageLoader() {
        ImageCacheManager manager = ImageCacheManager.getInstance();
        if (manager.imageLoader == null) {
            manager.init(getContext().getApplicationContext());
        }
        imageLoader = manager.imageLoader;
    }

    /** True: the urls given are paths of files on this device. */
    public void setLocalImage(boolean local) {
        localImage = local;
    }

    @Override
    public void setDefaultImageResId(int defaultImage) {
        defaultResId = defaultImage;
        super.setDefaultImageResId(defaultImage);
    }

    @Override
    public void setImageUrl(String url) {
        if (localImage && !TextUtils.isEmpty(url)) {
            setImageUrl(null, imageLoader);
            setImageBitmap(BitmapFactory.decodeFile(url));
            return;
        }
        super.setImageUrl(url);
    }

    @Override
    public void setImageUrl(String url, ImageLoader loader) {
        this.url = url;
        if (!TextUtils.isEmpty(url)) {
            restoreDefaultImage();
        }
        super.setImageUrl(url, loader);
    }

    private void restoreDefaultImage() {
        setDefaultImageBitmap(null);
        if (defaultResId != 0) {
            super.setDefaultImageResId(defaultResId);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (TextUtils.isEmpty(url)) {
            setDefaultImageBitmap(bm);
        }
        super.setImageBitmap(bm);
    }

    public void showDefaultImage() {
        setImageUrl(null, imageLoader);
        restoreDefaultImage();
        if (defaultResId != 0) {
            setImageResource(defaultResId);
        } else {
            setImageDrawable(null);
        }
    }
}
