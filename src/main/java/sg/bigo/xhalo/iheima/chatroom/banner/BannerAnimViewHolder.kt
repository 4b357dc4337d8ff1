/*
 * Plays banner animations in an SVGAImageView found in the root view, caching one parsed video per
 * entity class. show marks the holder as shown and plays the entity, or hides when the entity is
 * null. playSvgaFile reuses a cached video or asks the entity to load one. playSvga then plays it
 * once on the main thread. hide and hideAndReset set visibility back to 0.
 */
package sg.bigo.xhalo.iheima.chatroom.banner

import android.view.View
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.SoftReference
import sg.bigo.common.MainThread
import sg.bigo.chunk.SimpleLogger
import sg.bigo.xhalo.R

class BannerAnimViewHolder : BannerItem() {

    internal var svgaView: SVGAImageView? = null

    //缓存
    internal val animCache: MutableMap<Class<*>, SoftReference<SVGAVideoEntity>> = mutableMapOf()

    override fun setView(root: View) {
        super.setView(root)
        svgaView = root.findViewById(R.id.generateGuardView)
    }

    fun hide(isEnd: Boolean) {
        // The cache is emptied on every hide, even when no view has been set yet.
        animCache.clear()

        if (view == null) return

        if (isEnd) {
            view?.clearAnimation()
            // After an end hide the view is gone, so later builds see a null view and lay out text
            // at zero width.
            svgaView = null

        }
        visibility = 0
    }

    fun show(entity: BannerAnimEntity?) {
        SimpleLogger.i(TAG, "show")
        visibility = 1
        if (entity != null) {
            playSvgaFile(entity)
        } else {
            hideAndReset()
        }
    }

    private fun playSvgaFile(entity: BannerAnimEntity?) {
        if (entity == null) {
            SimpleLogger.e(TAG, "bannerAnimEntity is null ")
            return
        }
        SimpleLogger.d(TAG, "bannerAnimEntity :$entity")
        // reuse the parsed video of this entity type while it is still cached
        val cachedItem = animCache[entity.javaClass]?.get()
        if (cachedItem != null) {
            // The dynamic entity is rebuilt on every play, because avatar and text differ between
            // banners of the same class.
            playSvga(cachedItem, entity.buildDynamicEntity(svgaView))
        } else {
            entity.loadVideo({ videoItem ->
                animCache[entity.javaClass] = SoftReference(videoItem)
                val dynamicEntity = entity.buildDynamicEntity(svgaView)
                playSvga(videoItem, dynamicEntity)
            }, {
                SimpleLogger.d(TAG, "playSvgaFile onError")
                // A parse failure hides the banner and passes 0 on, as a finished playback does.
                hideAndReset()
            })
        }
    }

    internal fun playSvga(videoItem: SVGAVideoEntity, dynamicEntity: SVGADynamicEntity) {
        MainThread.post {
            val drawable = SVGADrawable(videoItem, dynamicEntity)
            svgaView?.setImageDrawable(drawable)
            // Keeps the last frame on screen after the single loop ends.
            svgaView?.clearsAfterStop = false
            svgaView?.loops = 1
            svgaView?.callback = object : SVGACallback {
                //SVGACallback
                override fun onRepeat() {

                }

                override fun onStep(i: Int, v: Double) {

                }

                override fun onFinished() {
                    // show stores 1, which differs from View.VISIBLE (0), so a shown banner is
                    // hidden and reset when its one loop finishes.
                    if (visibility != View.VISIBLE) {
                        hideAndReset()
                    }
                }
            }
            svgaView?.startAnimation()
        }
    }

    internal fun hideAndReset() {
        hide(false)
        // dispatchChange gets 0, the same value hide has just stored.
        dispatchChange(0)
    }

    companion object {
        private const val TAG = "BannerAnimDisplayHolder"
    }
}
