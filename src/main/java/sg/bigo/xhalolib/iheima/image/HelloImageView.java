package sg.bigo.xhalolib.iheima.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

/** A network image (avatars, banners) whose corners can be rounded. */
public class HelloImageView extends YYNormalImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float roundRadius;

    public HelloImageView(Context context) {
        super(context);
    }

    public HelloImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelloImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Corner radius in pixels; 0 draws square corners. */
    public void setRoundRadius(float radius) {
        roundRadius = radius;
        invalidate();
    }

    /** Loads the image at the uri; a file uri is read from the device. */
    public void loadImage(Uri uri, boolean fromNetwork) {
        boolean local = !fromNetwork || "file".equals(uri.getScheme());
        setLocalImage(local);
        setImageUrl(local ? uri.getPath() : uri.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (roundRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, roundRadius, roundRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    private com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy;
    private com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> outerListener;

    /** A drawee hierarchy's corner rounding (the banner pages') becomes this view's round radius. */
    public void setHierarchy(com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy) {
        this.hierarchy = hierarchy;
        com.facebook.drawee.generic.RoundingParams rounding = hierarchy.getRoundingParams();
        if (rounding != null && rounding.getCornersRadii() != null) {
            setRoundRadius(rounding.getCornersRadii()[0]);
        }
    }

    public com.facebook.drawee.generic.GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    /** Told, as a drawee's controller listener is, when an image has been set on this view. */
    public void setOuterControllerListener(com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> listener) {
        this.outerListener = listener;
    }

    @Override
    public void setImageUrl(String url) {
        super.setImageUrl(url);
        if (outerListener != null) {
            outerListener.onFinalImageSet(url, null, null);
        }
    }
}
