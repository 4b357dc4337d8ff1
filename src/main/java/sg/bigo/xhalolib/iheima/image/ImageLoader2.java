/*
 * Loads local image files into ImageViews on a background executor. It downsamples each image to a
 * requested width, can cache it in the shared ImageMemoryCache, and rotates it by quarter turns
 * before display. display either shows a cached bitmap at once or sets the placeholder and builds
 * a request; while paused, requests wait in a map keyed by view, and resume submits them. Each
 * request tags its view with the URL, and a result is posted to the main thread only if the tag
 * still matches, so a reused view does not show an image meant for another URL.
 */
package sg.bigo.xhalolib.iheima.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalolib.iheima.util.BackgroundExecutor;

public class ImageLoader2 {

    private static final String TAG = ImageLoader2.class.getSimpleName();
    private static ImageLoader2 instance;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * Gates submission; resume flushes only when the flag actually changes from true to false.
     */
    private AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Keyed by view, so a later request for the same view replaces its earlier pending one; all
     * access synchronizes on the map itself.
     */
    private HashMap<ImageView, LoadRequest> pendingRequests = new HashMap<ImageView, LoadRequest>();
    /**
     * Nothing in this class assigns it, so display clears the view while a load is in progress.
     */
    private Drawable placeholder;

    private ImageLoader2(Context ctx) {
        context = ctx;
    }

    /**
     * The Context from the first call is kept, and later arguments are ignored until release
     * resets the instance.
     */
    public static synchronized ImageLoader2 getInstance(Context ctx) {
        if (instance == null) {
            instance = new ImageLoader2(ctx);
        }
        return instance;
    }

    public final void pause() {
        paused.set(true);
    }

    public final void resume() {
        // getAndSet ensures the flush happens once, even when resume is called repeatedly.
        if (paused.getAndSet(false)) {
            flushPending();
        }
    }

    public final void release() {
        synchronized (pendingRequests) {
            pendingRequests.clear();
        }
        // After this, the next getInstance call builds a new loader, while tasks already running
        // still post through this object's mainHandler.
        context = null;
        instance = null;
    }

    public final void display(final ImageView view, final String url, final int w,
            final int h, final boolean isEnableCache, final int rotation) {
        // The url is a file path passed to BitmapFactory.decodeFile. A null view or an empty path
        // does nothing.
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }

        Bitmap cache = null;
        if (isEnableCache) {
            // imageCache is null until ImageCacheManager.init has run.
            cache = ImageCacheManager.getInstance().imageCache.getBitmap(url);
        }
        Log.v("TAG", "");

        if (cache != null) {
            applyRotation(view, cache, rotation);
        } else {
            // Setting the placeholder before the async load keeps the view from showing its
            // previous image.
            view.setImageDrawable(placeholder);

            // newRequest also sets the view's tag to url, and the background task checks that tag
            // later.
            LoadRequest request = newRequest(view, url, w, h, isEnableCache, rotation);
            if (paused.get()) {
                addPending(view, request);
            } else {
                submitTask(request);
            }
        }
    }

    private void submitTask(final LoadRequest request) {
        if (request == null) {
            return;
        }

        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public final void run() {
                final String url = request.url;
                boolean isEnableCache = request.useCache;
                final ImageView view = request.view;

                BitmapFactory.Options op = new BitmapFactory.Options();
                // The first pass decodes bounds only, which gives the source dimensions without
                // allocating pixels.
                op.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(url, op);

                int sampleSize = 1;
                if (request.width != -1 && request.width != -1) {
                    final int srcW = op.outWidth;
                    final int srcH = op.outHeight;

                    // The sample size is the rounded ratio of source to requested width on each
                    // axis; with caching the larger ratio wins, otherwise the smaller. E.g. a
                    // 4000x3000 source at width 1000 gives 4 and 3, so 4 when cached and 3
                    // otherwise. BitmapFactory rounds inSampleSize down to a power of two, so 3
                    // decodes like 2.
                    if (srcW > request.width || srcH > request.width) {
                        final float sw = request.width;
                        sampleSize = Math.round(srcW / sw);
                        final int h = Math.round(srcH / sw);
                        if (isEnableCache) {
                            sampleSize = Math.max(sampleSize, h);
                        } else {
                            sampleSize = sampleSize >= h ? h : sampleSize;
                        }
                    }
                }

                op.inSampleSize = sampleSize;
                // RGB_565 stores two bytes per pixel and drops alpha, which halves memory compared
                // with ARGB_8888.
                op.inPreferredConfig = Bitmap.Config.RGB_565;
                op.inJustDecodeBounds = false;
                Log.v("TAG", "");
                final Bitmap temp = BitmapFactory.decodeFile(url, op);

                // A failed decode yields null, and putBitmap ignores null.
                if (isEnableCache) {
                    ImageCacheManager.getInstance().imageCache.putBitmap(request.url, temp);
                }
                Log.v("TAG", "");

                // Skips the hop to the main thread when the view has been re-tagged for another
                // URL.
                if (view == null || !url.equals(view.getTag())) {
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checks again on the main thread, because the view may be rebound between
                        // posting and running.
                        if (!url.equals(view.getTag())) {
                            return;
                        }
                        applyRotation(view, temp, request.rotation);
                    }
                });
            }
        });
    }

    /**
     * Only 90, 180 and 270 rotate; any other value shows the bitmap as given. Rotation creates a
     * new bitmap and leaves the cached one unrotated. If the bitmap is null or createBitmap throws
     * an Exception, the exception is logged and the unrotated input, possibly null, is shown.
     */
    private static void applyRotation(final ImageView view, Bitmap cache, final int rotation) {
        Bitmap bitmap = cache;
        try {
            Matrix matrix;
            // to handle the image rotation
            if (rotation == 90) {
                matrix = new Matrix();
                matrix.setRotate(90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
            } else if (rotation == 180) {
                matrix = new Matrix();
                matrix.setRotate(180, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
            } else if (rotation == 270) {
                matrix = new Matrix();
                matrix.setRotate(270, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
            }
        } catch (Exception e) {
            Log.w("ClipImageView", "error while get image rotation:" + e);
        }

        view.setImageBitmap(bitmap);
    }

    private void addPending(ImageView view, LoadRequest request) {
        synchronized (pendingRequests) {
            pendingRequests.put(view, request);
        }
    }

    private static LoadRequest newRequest(final ImageView view, final String url, final int w,
            final int h, final boolean useCache, final int rotation) {
        LoadRequest request = new LoadRequest();
        request.url = url;
        request.rotation = rotation;
        request.width = w;
        request.height = h;
        request.useCache = useCache;
        request.view = view;
        view.setTag(url);
        return request;
    }

    private void flushPending() {
        Log.v("TAG", "");
        synchronized (pendingRequests) {
            Collection<LoadRequest> requests = pendingRequests.values();
            // Submits every pending request while holding the lock, then empties the map so that
            // nothing is submitted twice.
            for (LoadRequest loadRequest : requests) {
                submitTask(loadRequest);
            }
            pendingRequests.clear();
        }
    }

    static final class LoadRequest {
        String url;
        int rotation;
        int width;
        int height;
        ImageView view;
        boolean useCache = false;
    }
}
