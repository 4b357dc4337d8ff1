/*
 * Starts a Fresco fetch of one image as a static, resized bitmap and hands the result to a
 * caller-supplied subscriber on a shared thread pool. prefetchImage builds the request and asks
 * the pipeline whether the decoded bitmap is already in memory. It then picks either the
 * cache-only fetch or the full decode path. Fresco must already be initialized before the first
 * call, because the pipeline comes from Fresco.getImagePipeline.
 */
package sg.bigo.xhalolib.iheima.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ImagePrefetcher {
    private static ExecutorService subscribeExecutor;
    public static ExecutorService backgroundExecutor;

    static {
        // Both pools have no core threads, so any worker exits after 60 idle seconds. The queue is
        // unbounded, so submissions are never rejected.
        subscribeExecutor = new ThreadPoolExecutor(0, Runtime.getRuntime().availableProcessors(),
                60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Same settings as subscribeExecutor, but public for callers outside this class.
        backgroundExecutor = new ThreadPoolExecutor(0, Runtime.getRuntime().availableProcessors(),
                60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static void prefetchImage(String url, int width, int height,
            DataSubscriber subscriber) {
        // An empty or null url, or a null subscriber, makes the call a silent no-op.
        if(!TextUtils.isEmpty(url) && subscriber!=null) {
            ImageDecodeOptionsBuilder decodeOptionsBuilder = ImageDecodeOptions.newBuilder();
            // Animated sources decode to a single static frame.
            decodeOptionsBuilder.setForceStaticImage(true);
            
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
            requestBuilder.setResizeOptions(new ResizeOptions(width, height));
            requestBuilder.setImageDecodeOptions(decodeOptionsBuilder.build());
            
            ImageRequest request = requestBuilder.build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            
            DataSource<CloseableReference<CloseableImage>> dataSource = null;
            // A bitmap-cache hit uses fetchImageFromBitmapCache, which only consults the in-memory
            // bitmap cache; a miss runs fetchDecodedImage through the full pipeline.
            if (request != null && Fresco.getImagePipeline().isInBitmapMemoryCache(request)) {
                dataSource = imagePipeline.fetchImageFromBitmapCache(request, null);
            } else {
                dataSource = imagePipeline.fetchDecodedImage(request, null);
            }
            // Subscriber callbacks run on subscribeExecutor, not the caller's thread; dataSource
            // is not kept or closed here.
            dataSource.subscribe(subscriber,subscribeExecutor);
        }
    }
}
