/*
 * Base for Volley NetworkImageView subclasses that set up their own views and ImageLoader while
 * being constructed, so callers pass only a URL. The three-argument constructor calls initViews
 * and then initImageLoader, and setImageUrl(String) later hands the stored imageLoader to Volley.
 */
package sg.bigo.talriria.iheima.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.ImageLoader;

public abstract class AbsNetworkImageView extends NetworkImageView {
    protected ImageLoader imageLoader;

    public AbsNetworkImageView(Context context) {
        this(context, null);
    }

    public AbsNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These abstract hooks run inside this constructor, before a subclass's field initializers
        // and constructor body, so implementations must not rely on subclass fields being set yet.
        initViews();
        initImageLoader();
    }

    protected abstract void initViews();

    protected abstract void initImageLoader();

    public void setImageUrl(String url) {
        setImageUrl(url, imageLoader);
    }
}
