package sg.bigo.xhalo.iheima.util.blur;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import sg.bigo.chunk.Logger;

/**
 * Blurred backgrounds of the live screens (the owner's avatar or a default picture behind the
 * video): the picture is loaded through Fresco with a box blur of the given passes and radius.
 */
public final class BlurImageUtils {
    private BlurImageUtils() {
    }

    public static void setBlurImage(SimpleDraweeView view, int resId, int iterations, int radius) {
        show(view, UriUtil.getUriForResourceId(resId), iterations, radius);
    }

    /** An empty url leaves the picture that is shown. */
    public static void setBlurImageUrl(SimpleDraweeView view, String url, int iterations, int radius) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        show(view, Uri.parse(url), iterations, radius);
    }

    /** Switching off drops the blurred picture, so the view holds no bitmap while hidden. */
    public static void switchBlur(String tag, SimpleDraweeView view, boolean on) {
        Logger.v(tag, "switchBlur " + on);
        if (view != null && !on) {
            view.setController(null);
        }
    }

    private static void show(SimpleDraweeView view, Uri uri, int iterations, int radius) {
        if (view == null) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(new BlurPostProcessor(radius, view.getContext(), iterations))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }

    /** The res:/// uri of a drawable, for views that load their picture through Fresco. */
    public static Uri getResourceUri(int resId) {
        return UriUtil.getUriForResourceId(resId);
    }
}
