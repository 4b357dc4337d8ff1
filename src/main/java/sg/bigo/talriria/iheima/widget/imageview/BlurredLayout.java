/*
 * Frame layout that shows a blurred background for a URL, choosing between an immediate bitmap and
 * a Fresco download. setBlurImageWithListener skips the work when the same URL is already shown;
 * otherwise it removes the previous child and then takes one of three paths. An empty URL shows
 * defaultRes. A bitmap already in Fresco's memory cache is blurred and shown in a plain ImageView.
 * Anything else falls back to a BlurredImage that downloads and blurs the image. blurUrl, blurView
 * and imageSetListener are shared by these paths, and each call removes the previous child before
 * adding a new one.
 */
package sg.bigo.talriria.iheima.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import sg.bigo.xhalolib.iheima.util.LogUtil;

public class BlurredLayout extends FrameLayout {

    private static final String TAG = "RoomBlur";

    private String blurUrl;
    private View blurView;
    /**
     * Listener for the current URL; showImageView calls it once and clears it, and a URL change
     * drops it.
     */
    BlurredImage.ImageSetListener imageSetListener;

    public BlurredLayout ( Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
    }

    public BlurredLayout ( Context context ) {
        super(context);
    }

    public BlurredLayout ( Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    @SuppressWarnings ( "deprecation" )
    public void setBlurImage ( String urlString, int defaultRes ) {
        // Same as setBlurImageWithListener, with no listener.
        setBlurImageWithListener(urlString, defaultRes, null);
    }

    public void setBlurImageWithListener ( final String urlString, final int defaultRes, final BlurredImage.ImageSetListener imageSetListener ) {
        // The same-URL check applies only once a view has been shown; on the first call everything
        // below runs.
        if ( blurView != null ) {
            // For the same URL (TextUtils.equals also treats two nulls as equal), the existing
            // view is kept and the new listener is neither stored nor called.
            if ( TextUtils.equals(blurUrl, urlString) ) {
                LogUtil.debug(TAG, "reuse -> " + urlString);
                return;
            } else {
                LogUtil.debug(TAG, "reset -> " + urlString);
                // Drops the old child and clears the old listener before the new listener is
                // stored below.
                removeView(blurView);
                this.imageSetListener = null;
            }
        }
        blurUrl = urlString;
        this.imageSetListener = imageSetListener;
        // An empty URL shows defaultRes; no bitmap is passed, so the listener is not called on
        // this path.
        if ( TextUtils.isEmpty(urlString) ) {
            showImageView(null, defaultRes);
        } else {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(urlString))
                                                      .build();
            Bitmap bitmap = null;
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // Only the in-memory bitmap cache is queried, so the result is there right away or not
            // at all; nothing is downloaded here.
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchImageFromBitmapCache(request, null);
            CloseableReference<CloseableImage> imageReference = null;
            try {
                imageReference = dataSource.getResult();
                if ( imageReference != null ) {
                    CloseableImage image = imageReference.get();
                    // Only static bitmaps are blurred here; other image kinds fall through to the
                    // download path.
                    if ( image instanceof CloseableBitmap ) {
                        Bitmap underlyingBitmap = ( (CloseableBitmap) image ).getUnderlyingBitmap();
                        if ( underlyingBitmap != null ) {
                            LogUtil.info(TAG, "## get underlying bitmap:" + underlyingBitmap);
                            bitmap = BlurPostprocessor.blur(underlyingBitmap);
                        }
                    }
                }
            } finally {
                // The cache reference and data source are released whether or not blurring
                // succeeded, which keeps Fresco's reference counts balanced; what is shown below
                // is the bitmap returned by BlurPostprocessor.blur.
                CloseableReference.closeSafely(imageReference);
                dataSource.close();
            }
            // A null bitmap means a cache miss, a non-bitmap image, or a blur that returned null;
            // all of these go through the Fresco view, which downloads the image.
            if ( bitmap != null ) {
                showImageView(bitmap, defaultRes);
            } else {
                showDraweeView(urlString, defaultRes);
            }
        }

    }

    /** 使用fresco显示模糊图片, 未下载  */
    private void showDraweeView(String uri, int defaultRes) {
        LogUtil.info(TAG, "using DraweeView...");

        // The view is added at full size before it is configured, and is stored in blurView at the
        // end so that the next call can remove it.
        BlurredImage blurredImage = new BlurredImage(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(blurredImage, layoutParams);

        // fresco config
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        // Sets no fade, and shows defaultRes as a center-cropped placeholder until the blurred
        // image arrives.
        GenericDraweeHierarchy hierarchy = builder.setFadeDuration(0)
                                                  .setPlaceholderImage(getResources().getDrawable(defaultRes), ScalingUtils.ScaleType.CENTER_CROP)
                                                  .build();
        blurredImage.setHierarchy(hierarchy);

        // set listener
        blurredImage.setImageUri(uri);
        // The BlurredImage gets a BlurredLayoutImageSetListener bound to this layout; the layout's
        // own imageSetListener field is not called on this path.
        blurredImage.setImageSetListener(new BlurredLayoutImageSetListener(this));

        // fresh
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
            blurredImage.setImageAlpha(255);
        } else {
            blurredImage.setAlpha(255);
        }

        blurView = blurredImage;
    }

    /** 使用imageView显示模糊图片, 已下载  */
    private void showImageView(Bitmap bitmap, int defaultRes) {
        LogUtil.info(TAG, "using ImageView...");

        ImageView imageView = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(imageView, layoutParams);

        // The listener fires only when a real bitmap is shown, and it is then cleared so it fires
        // once.
        if ( bitmap != null ) {
            imageView.setImageBitmap(bitmap);
            if ( imageSetListener != null ) {
                imageSetListener.onImageSet(true);
                imageSetListener = null;
            }
        } else {
            imageView.setImageResource(defaultRes);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // fresh
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
            imageView.setImageAlpha(255);
        } else {
            imageView.setAlpha(255);
        }

        blurView = imageView;
    }
}
