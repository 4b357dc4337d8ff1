/*
 * Fresco drawee that shows a blurred version of a remote image. setImageUri builds an image
 * request with a BlurPostprocessor for that URL, attaches the shared controllerListener, and
 * installs the resulting controller. The listener passed to setImageSetListener is only stored
 * here; this class never calls it.
 */
package sg.bigo.talriria.iheima.widget.imageview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class BlurredImage extends SimpleDraweeView {

    ImageSetListener imageSetListener;

    public BlurredImage(Context context) {
        this(context, null);
    }

    public BlurredImage ( Context context, AttributeSet attrs ) {
        this(context, attrs, 0);
    }

    public BlurredImage ( Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created once per view and reused by every controller built in setImageUri; it receives this
     * view.
     */
    ControllerListener<ImageInfo> controllerListener = new BlurredImageControllerListener(this);

    public void setImageUri ( String urlString ) {
        // A null or empty URL is ignored, and the current controller and image stay in place.
        if ( !TextUtils.isEmpty(urlString) ) {

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(urlString))
                                                      .setPostprocessor(new BlurPostprocessor(urlString))
                                                      .build();
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            // Passing the current controller as the old one lets Fresco reuse it instead of
            // allocating a new one.
            builder.setCallerContext(null)
                    .setImageRequest(request)
                    .setControllerListener(controllerListener)
                    .setOldController(getController());
            AbstractDraweeController controller = builder.build();
            setController(controller);
        }
    }

    public void setImageSetListener ( ImageSetListener imageSetListenerL ) {
        this.imageSetListener = imageSetListenerL;
    }

    public interface ImageSetListener {
        void onImageSet ( boolean b );
    }
}
