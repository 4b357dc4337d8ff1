package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import sg.bigo.talriria.depreacated.PreviewImageView;

/**
 * A video's cover in the community list: its height follows the video's aspect ratio (the image
 * size given) unless told not to adjust, and a cached bitmap can be shown without a fetch.
 */
public class ScaleImageView extends PreviewImageView {
    private int imageWidth;
    private int imageHeight;
    private boolean noAdjust;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWidth(int width) {
        imageWidth = width;
    }

    public void setImageHeight(int height) {
        imageHeight = height;
    }

    /** True: the view keeps the size its layout gives it. */
    public void setNoAdjust(boolean noAdjust) {
        this.noAdjust = noAdjust;
    }

    /** Shows a bitmap already at hand, dropping any pending fetch. */
    public void setImageBitmapDirectly(Bitmap bitmap) {
        super.setImageUrl(null, imageLoader);
        setImageBitmap(bitmap);
    }

    /** Fetches url through the app's image loader. */
    public void loadImage(String url, Object loader) {
        setImageUrl(url);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!noAdjust && imageWidth > 0 && imageHeight > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * imageHeight / imageWidth);
        }
    }
}
