/*
 * Loads the image at a URL through ImagePrefetcher at the requested size and hands the caller a
 * mutable copy of the decoded bitmap, or null if the URL is empty, decoding fails or copying
 * fails. Each outcome is routed through notifyCallback, so the callback always runs on the UI
 * thread.
 */
package sg.bigo.xhalolib.iheima.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

import sg.bigo.common.MainThread;

public class BitmapLoader {

    private static final String TAG = BitmapLoader.class.getSimpleName();

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    public static void loadBitmap(final String url, int width, int height, final BitmapCallback
            callback) {
        if (TextUtils.isEmpty(url)) {
            TalririaLog.error(TAG, "getDrawBitmap: url is null.");
            notifyCallback(callback, null);
            return;
        }
        ImagePrefetcher.prefetchImage(url, width, height, new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // A missing or already recycled bitmap cannot be copied, so it is reported as a
                // null result.
                if (bitmap == null || bitmap.isRecycled()) {
                    notifyCallback(callback, null);
                    return;
                }
                Bitmap.Config config = bitmap.getConfig();
                // getConfig can return null for formats outside the public Bitmap.Config values,
                // and copy needs a concrete config.
                if (config == null) {
                    TalririaLog.info(TAG, "the config of bitmap is null, use default " +
                            "config ARGB_8888. url = " + url);
                    config = Bitmap.Config.ARGB_8888;
                }
                // The bitmap passed in here belongs to the image pipeline, so the caller gets its
                // own mutable copy to keep and draw on.
                Bitmap finalBitmap = bitmap.copy(config, true);
                if (finalBitmap == null) {
                    notifyCallback(callback, null);
                    return;
                }
                notifyCallback(callback, finalBitmap);
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>>
                                              dataSource) {
                notifyCallback(callback, null);
            }
        });
    }

    /**
     * A null callback is ignored. Otherwise delivery is posted to the UI thread even when the
     * caller is already on it.
     */
    private static void notifyCallback(final BitmapCallback callback, final Bitmap bitmap) {
        if (callback != null) {
            MainThread.runOnUiThread(() -> {
                callback.onBitmapReady(bitmap);
            });
        }
    }
}
