/*
 * Fetches an image from Fresco's pipeline, decoded to a square of the given dp size, and hands the
 * resulting bitmap, or null on failure, to the callback. A hit in the bitmap memory cache is
 * served from that cache; otherwise a full fetch and decode runs.
 */
package sg.bigo.talriria.util

import android.graphics.Bitmap
import android.net.Uri
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import sg.bigo.chunk.Logger
import sg.bigo.common.DensityUtil

object BitmapFetcher {
    @JvmStatic
    fun loadBitmap(dp: Float, url: String, callback: (Bitmap?) -> Unit) {
        val builder = ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(url))
        // The dp size is converted to pixels and used for both sides.
        builder.setResizeOptions(ResizeOptions.forSquareSize(DensityUtil.dpToPx(dp)))
        val request = builder.build()
        val task = ImagePipelineFactory.getInstance().run {
            // The memory cache is checked first, so a cached bitmap skips the decode path.
            if (imagePipeline.isInBitmapMemoryCache(request)) {
                imagePipeline.fetchImageFromBitmapCache(request, null)
            } else {
                imagePipeline.fetchDecodedImage(request, null)
            }
        }
        // Results are delivered on the UI thread; the bitmap is valid only during the callback, so
        // callers must copy it if they keep it.
        task.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                Logger.debug("BitmapFetcher","getBitmap callback onNewResultImpl bitmap: $bitmap")
                // The bitmap may still be null here.
                callback(bitmap)
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage?>?>) {
                callback(null)
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }
}
