/*
 * Measures frame intervals on the main thread with two self-reposting chains that both end in
 * doFrame. In background, a Choreographer frame callback runs every 300 ms; in foreground, a
 * Runnable is added through ChoreographerEx and re-added on each tick. Each tick reports the
 * elapsed time and thread CPU time since the previous tick, and brackets the interval with
 * AppMethodBeat dispatch markers. stop only clears running, so pending callbacks return early and
 * both chains end.
 */
package sg.bigo.apm.plugins.trace.matrix.core

import android.os.SystemClock
import android.view.Choreographer
import com.tencent.matrix.trace.core.AppMethodBeat
import sg.bigo.apm.common.ActivityCallbacks
import sg.bigo.apm.common.AppContextHolder
import sg.bigo.chunk.Logger

internal class ChoreographerFrameMonitor : AbstractFrameMonitor(), Choreographer.FrameCallback, Runnable {
    private var running = false

    private var foreground = false
    private var lastFrameTime = 0L
    private var lastCpuTime = 0L

    private var foregroundFrame = false
    private var count = 0
    private var warned = false

    /**
     * One instance is refilled on every tick, so a listener that keeps it will see later values.
     */
    private val frameStat = FrameStat(0L, 0L, 0L)

    override fun start() {
        if (running) return

        running = true
        foreground = AppContextHolder.isForeground()
        AppContextHolder.registerActivityCallbacks(activityCallbacks)
        if (!foreground) {
            try {
                Choreographer.getInstance().postFrameCallbackDelayed(this, 0)
            } catch (e: Throwable) {
                Logger.e("FrameMonitor", "postFrameCallback failed: ${e.message}")
            }
        } else {
            // Posted only in the foreground. run() keeps this chain going only while in the foreground.
            choreographerEx?.postCallback(this, 0)
        }
    }

    override fun stop() {
        if (!running) return

        running = false
        // Zeroing these makes the first tick after a restart skip the stat, since doFrame treats 0
        // as no previous tick.
        lastFrameTime = 0L
        lastCpuTime = 0L
        AppContextHolder.unregisterActivityCallbacks(activityCallbacks)
    }

    // active/force vs passive/skip
    override fun run() {
        if (!running) return
        doFrame(0) // magic value, don't care. for both active/passive
        if (foreground) {
            count++ // for active
            choreographerEx?.postCallback(this, USE_FRAME_RATE_MILLIS)
            if (!warned && count > WARNING_FRAME_COUNT) {
                warned = true
                Logger.e("FrameMonitor", "still doFrame in background, maybe animation not pause")
            }
        }
    }

    override fun doFrame(frameTimeNanos: Long) {
        if (!running) return

        // Example: ticks at uptime 1000 and 1016 with thread time 400 and 405 give frameTime 1000,
        // costMs 16 and cpuCostMs 5; the very first tick only records the baseline.
        val now = SystemClock.uptimeMillis()
        val threadTimeMillis = SystemClock.currentThreadTimeMillis()
        val startTime = lastFrameTime
        val stat = if (startTime > 0) {
            frameStat.apply {
                frameTime = startTime
                costMs = now - startTime
                cpuCostMs = threadTimeMillis - lastCpuTime
            }
        } else null
        if (stat != null) {
            // Closes the dispatch opened by the previous tick; the i call below opens the next
            // one, so each measured interval lies between one i and one o.
            AppMethodBeat.o(AppMethodBeat.METHOD_ID_DISPATCH)
            notifyFrameStat(stat)
        }
        AppMethodBeat.i(AppMethodBeat.METHOD_ID_DISPATCH) // share same id.
        notifyFrameDone()

        lastFrameTime = now
        lastCpuTime = threadTimeMillis
        foregroundFrame = foreground

        // passive/skip
        if (!foregroundFrame) { // just track current status
            // Only the background chain reposts from here; the foreground chain reposts in run.
            try {
                Choreographer.getInstance().postFrameCallbackDelayed(this, PASSIVE_FRAME_DELAY_MILLIS)
            } catch (e: Throwable) {
                Logger.e("FrameMonitor", "postFrameCallback failed: ${e.message}")
            }
        }
    }

    private val activityCallbacks = object : ActivityCallbacks() {
        override fun onForeground() {
            foreground = true
            // Resetting the baseline drops the interval that spans the background period, so the
            // first foreground tick reports nothing.
            lastFrameTime = 0L
            lastCpuTime = 0L

            try {
                Choreographer.getInstance().removeFrameCallback(this@ChoreographerFrameMonitor)
            } catch (e: Throwable) {
                Logger.e("FrameMonitor", "removeFrameCallback failed: ${e.message}")
            }

            choreographerEx?.postCallback(this@ChoreographerFrameMonitor, USE_FRAME_RATE_MILLIS)

            notifyForegroundChanged(true)
        }

        override fun onBackground() {
            foreground = false
            count = 0
            warned = false

            if (running && !foreground) {
                try {
                    Choreographer.getInstance().postFrameCallbackDelayed(this@ChoreographerFrameMonitor, 0)
                } catch (e: Throwable) {
                    Logger.e("FrameMonitor", "postFrameCallback failed: ${e.message}")
                }
            } // else choreographerEx still alive

            notifyForegroundChanged(false)
        }
    }

    /**
     * Built on first use; if reflection fails it stays null and the foreground chain never runs,
     * leaving only background ticks.
     */
    private val choreographerEx: ChoreographerEx? by lazy { ChoreographerEx.create() }

    companion object {
        /**
         * Passed to ChoreographerEx.postCallback on every foreground repost.
         */
        private const val USE_FRAME_RATE_MILLIS = 16L
        private const val PASSIVE_FRAME_DELAY_MILLIS = 300L
        private const val WARNING_FRAME_COUNT = 120
    }
}
