/*
 * Circular avatar whose setImageURI adds a Fresco postprocessor, so each decoded image is copied
 * and handed to the onImageLoaded hook that the notification subclasses override. initAttrs
 * replaces the parent's XML parsing with fixed settings: circle shape, 3dp padding on every side,
 * a background drawable, male circle placeholder and failure images, and no fade. The three
 * default-icon getters return circle drawables, female only from the female getter, so
 * gender-aware setters in YYAvatar pick circle icons here.
 */
package sg.bigo.talriria.iheima.image.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.util.DisplayUtil;

public class CallInCircleYYAvatar extends YYAvatar {
    public CallInCircleYYAvatar(Context context) {
        super(context);
    }

    public CallInCircleYYAvatar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CallInCircleYYAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void initAttrs(Context context, AttributeSet attrs) {
        setDefaultImageResId(R.drawable.talriria_default_contact_icon_male_circle);
        setErrorImageResId(R.drawable.talriria_default_contact_icon_male_circle);
        setBackgroundResource(R.drawable.talriria_drawable_callincircleyyavatar_bg);
        setPadding(DisplayUtil.dpToPx(context, 3.0F), DisplayUtil.dpToPx(context, 3.0F), DisplayUtil.dpToPx(context, 3.0F), DisplayUtil.dpToPx(context, 3.0F));
        // shapeType is still 0 here because this override never sets it, so setShapeType(1) does
        // not return early: it turns on circle rounding and then re-applies the placeholder set
        // above.
        setShapeType(1);
        setFadeEnabled(false);
    }

    @Override
    public void setDefaultImage(Bitmap bitmap) {
        super.setDefaultImage(bitmap);
    }

    @Override
    public void setImageURI(final Uri uri) {
        // For a non-null uri the parent already builds a controller without a postprocessor. The
        // one built below replaces it and reuses it as the old controller.
        super.setImageURI(uri);
        // A null uri goes through the parent twice and returns with no request, so onImageLoaded
        // is not called for it.
        if (uri == null) {
            super.setImageURI(uri);
            return;
        }
        BasePostprocessor postprocessor = new BasePostprocessor() {
            @Override
            public final void process(Bitmap bitmap) {
                // getConfig can return null, so ARGB_8888 is the fallback. The copy is immutable
                // (false) and separate from the bitmap the pipeline passes to process, so the hook
                // may keep it after process returns.
                onImageLoaded(uri, bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false));
            }

            @Override
            public final String getName() {
                return "redMeshPostprocessor";
            }
        };
        ImageDecodeOptions imageDecodeOptions = getImageDecodeOptionsBuilder().build();
        ImageRequest imageRequest =
                ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setImageDecodeOptions(imageDecodeOptions)
                        .setPostprocessor(postprocessor)
                        .build();
        PipelineDraweeController controller =
                (PipelineDraweeController) Fresco
                        .newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(getController())
                        .build();
        setController(controller);
    }

    @Override
    protected ImageDecodeOptionsBuilder getImageDecodeOptionsBuilder() {
        // Same settings as the parent's builder: an animated source is decoded as a single still
        // frame, and that frame is what the postprocessor receives.
        return (new ImageDecodeOptionsBuilder())
                .setForceStaticImage(true);
    }

    // Hook for subclasses, called with a copy of the decoded bitmap of the loaded image.
    protected void onImageLoaded(Uri uri, Bitmap bitmap) {
    }

    @Override
    protected int getDefaultContactIcon() {
        return R.drawable.talriria_default_contact_icon_male_circle;
    }

    @Override
    protected int getDefaultContactIconFemale() {
        return R.drawable.talriria_default_contact_icon_female_circle;
    }

    @Override
    protected int getDefaultContactIconMale() {
        return R.drawable.talriria_default_contact_icon_male_circle;
    }
}
