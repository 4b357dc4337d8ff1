/*
 * Network image view with no extra child setup that loads through the loader from ImageManager's
 * getMemoryImageLoader, so setImageUrl(String) needs only a URL.
 */
package sg.bigo.talriria.iheima.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import sg.bigo.xhalolib.iheima.image.ImageManager;

/** 没有默认图片时显示礼物的 */
public class GiftNoDefaultImageView extends AbsNetworkImageView {

    public GiftNoDefaultImageView(Context context) {
        this(context, null);
    }

    public GiftNoDefaultImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftNoDefaultImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initImageLoader() {
        // Runs from the base constructor, before this class's own constructor body.
        imageLoader = ImageManager.getInstance().getMemoryImageLoader();
    }
}
