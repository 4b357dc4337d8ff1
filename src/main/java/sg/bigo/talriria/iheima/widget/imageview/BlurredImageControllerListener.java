/*
 * Connects a Fresco controller to a BlurredImage: the drawee pipeline calls these overrides when
 * its request ends, and each forwards the outcome to whatever listener the image holds at that
 * moment.
 */
package sg.bigo.talriria.iheima.widget.imageview;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/** Tells the image's listener whether the blurred picture was set (true) or failed (false). */
class BlurredImageControllerListener extends BaseControllerListener<ImageInfo> {
    final BlurredImage image;

    BlurredImageControllerListener(BlurredImage image) {
        this.image = image;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // Only the final image and failure are reported; intermediate results fall to the base
        // class's empty callbacks.
        if (image.imageSetListener != null) {
            image.imageSetListener.onImageSet(true);
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        if (image.imageSetListener != null) {
            image.imageSetListener.onImageSet(false);
        }
    }
}
