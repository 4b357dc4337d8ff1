/*
 * Queues banner animations and plays them one at a time on a view holder, retrying on the main
 * thread 200 ms after each play. tryShow takes the head entity only when a holder exists and
 * reports itself visible; otherwise the entity waits. The visibility listener reacts to the value
 * 0 by dropping the layout when the queue is empty and then retrying. release stops playback,
 * empties the queue and blocks any later scheduling.
 */
package sg.bigo.xhalo.iheima.chatroom.banner

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import sg.bigo.common.MainThread
import sg.bigo.chunk.SimpleLogger

//动画播放管理器
class BannerAnimManager() {

    @JvmField
    var rootLayout: FrameLayout? = null
    @JvmField
    var animLayout: ConstraintLayout? = null
    @JvmField
    var viewHolder: BannerAnimViewHolder? = null

    @JvmField
    var released: Boolean = false

    @JvmField
    val visibilityListener: BannerListener = (object : BannerListener {
        override fun onVisibilityChanged(visibility: Int) {
            if (visibility == 0) {
                if (animQueue.isEmpty() && viewHolder?.isVisible() == true) {
                    rootLayout?.removeView(animLayout)
                    animLayout = null
                    viewHolder = null
                }
                scheduleTryShow()
            }
        }
    })

    //动画列表
    @JvmField
    val animQueue: MutableList<BannerAnimEntity> = mutableListOf()

    private val tryShowRunnable: Runnable = object : Runnable {
        override fun run() {
            tryShow()
        }
    }
    private var hideWhenEmpty: Boolean = true

    constructor(root: FrameLayout?, hideWhenEmpty: Boolean) : this() {
        this.rootLayout = root
        this.hideWhenEmpty = hideWhenEmpty
    }

    fun tryShow() {
        // Locked on the manager because release clears the queue under the same lock.
        synchronized(this) {
            if (released) {
                return
            }
            if (animQueue.isNotEmpty()) {
                val entity = animQueue[0]
                SimpleLogger.i(TAG, "tryShowAnim $entity")
                var removeFirst = true
                val bannerAnimViewHolder = viewHolder
                if (bannerAnimViewHolder != null) {
                    // A missing or hidden holder leaves the entity queued for a later attempt.
                    if (!bannerAnimViewHolder.isVisible()) {
                        removeFirst = false
                    } else {
                        SimpleLogger.i(TAG, "mBannerAnimViewHolder.show")
                        viewHolder?.show(entity)
                    }
                } else {
                    removeFirst = false
                }
                if (removeFirst) {
                    // The entity is removed only after show has been called, and the next entry is
                    // tried after 200 ms.
                    animQueue.removeAt(0)
                    scheduleTryShow()
                }
            }
        }
    }

    private fun scheduleTryShow() {
        if (released) {
            return
        }
        // Posting the same runnable each time lets release cancel every pending attempt with one
        // removeCallbacks.
        MainThread.postDelayed(tryShowRunnable, 200L)
    }

    fun release() {
        released = true
        // The holder is hidden with isEnd true, which empties its cache and drops its view.
        viewHolder?.hide(true)
        synchronized(this) {
            animQueue.clear()
        }
        MainThread.removeCallbacks(tryShowRunnable)
        viewHolder = null
        rootLayout = null
        animLayout = null
        // released stays true, so no attempt is scheduled after release.
        released = true
    }

    companion object {
        private const val TAG = "BannerAnimManager"
    }
}
