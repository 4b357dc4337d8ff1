/*
 * Receives the Bitmap that ThumbnailLoader produces and puts it on the ImageView captured when the
 * callback was created. The adapter reference is stored but not read in the code shown here.
 */
package sg.bigo.xhalo.iheima.live.setting;

import android.graphics.Bitmap;
import android.widget.ImageView;

import sg.bigo.common.callback.ResultCallback;

final class ThumbnailCallback implements ResultCallback {
    final PreviewPicFragment.PictureAdapter adapter;
    final ImageView imageView;

    ThumbnailCallback(PreviewPicFragment.PictureAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public final void onResult(Object result) {
        // A failed load yields null, and setting null clears the placeholder.
        Bitmap bitmap = (Bitmap) result;
        imageView.setImageBitmap(bitmap);
    }
}
