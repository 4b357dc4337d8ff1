/*
 * Measures frame intervals on the main thread with run, which adds itself to the Choreographer's
 * internal queue and re-adds itself on every tick in both foreground and background. Each tick
 * reports the elapsed time and thread CPU time since the previous tick. In background, a
 * Choreographer frame callback is also kept pending every 300 ms. In foreground, each tick checks
 * whether a view root that was hidden when the app came forward has become visible; if so, it
 * brackets the next 5000 ms with AppMethodBeat dispatchBegin and dispatchEnd through a
 * DiffTimerChecker.
 */
package sg.bigo.apm.plugins.trace.matrix.core

import android.os.SystemClock
import android.view.Choreographer
import android.view.View
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tencent.matrix.trace.utils.HandlerThreadPool
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import sg.bigo.apm.common.ActivityCallbacks
import sg.bigo.apm.common.AppContextHolder
import sg.bigo.chunk.Logger

internal class FrameMonitorV2(
    private val choreographer: Choreographer,
    private val callbackQueueLock: Any,
    private val animationQueue: Any,
    private val addAnimationQueue: Method,
) : AbstractFrameMonitor(), Runnable {
    private var running = false

    @Volatile
    private var foreground = false

    @Volatile
    private var lastFrameTime = 0L

    private var lastCpuTime = 0L

    private val frameStat = FrameStat(0L, 0L, 0L)
    /**
     * Counts foreground entries while viewRootChecker is null; the factory is tried only while
     * this is below 3.
     */
    private var retryCount = 0
    private var viewRootChecker: DiffTimerChecker? = null

    @Volatile
    private var frameCallbackPosted = false
    private var inBackgroundFrames = 0
    private var warnedBackground = false

    private fun postCallback(runnable: Runnable, delayMillis: Long) {
        try {
            synchronized(callbackQueueLock) {
                // The long argument is an absolute uptimeMillis value, as start and run show.
                addAnimationQueue.invoke(animationQueue, delayMillis, runnable, null)
            }
        } catch (e: Throwable) {
            Logger.e("FrameMonitor", "addFrameCallback failed: ${e.message}")
        }
    }

    override fun start() {
        if (running) return

        running = true
        foreground = AppContextHolder.isForeground()
        AppContextHolder.registerActivityCallbacks(activityCallbacks)

        // Schedules the first tick at the current uptime; postFrame below does nothing if the app
        // is already in the foreground.
        postCallback(this, SystemClock.uptimeMillis())

        postFrame(0)
    }

    override fun stop() {
        if (!running) return

        running = false
        lastFrameTime = 0L
        lastCpuTime = 0L

        removeFrameCallback()

        AppContextHolder.unregisterActivityCallbacks(activityCallbacks)
    }

    private fun postFrame(delayMillis: Long, force: Boolean = false) {
        if (!running) return
        if (!force && (frameCallbackPosted || foreground)) return

        frameCallbackPosted = true
        choreographer.postFrameCallbackDelayed(choreographFrameCallback, delayMillis)
    }

    private fun removeFrameCallback() {
        choreographer.removeFrameCallback(choreographFrameCallback)
        frameCallbackPosted = false
    }

    // active/force vs passive/skip
    override fun run() {
        if (!running) return

        val now = SystemClock.uptimeMillis()
        val threadTimeMillis = SystemClock.currentThreadTimeMillis()
        // Example: ticks at 2000 and 2016 with thread time 700 and 703 give frameTime 2000, costMs
        // 16 and cpuCostMs 3; with lastFrameTime 0 after start or stop, no stat is sent.
        val stat = if (lastFrameTime > 0) {
            frameStat.apply {
                frameTime = lastFrameTime
                costMs = now - lastFrameTime
                cpuCostMs = threadTimeMillis - lastCpuTime
            }
        } else null
        if (stat != null) {
            // Closes the dispatch opened by the previous tick; the i call below opens the next
            // one.
            AppMethodBeat.o(AppMethodBeat.METHOD_ID_DISPATCH)
            notifyFrameStat(stat)
        }

        if (!foreground) {
            inBackgroundFrames++
            if (inBackgroundFrames > WARNING_FRAME_COUNT && !warnedBackground) {
                warnedBackground = true
                Logger.e("FrameMonitor", "still doFrame in background, maybe animation not pause")
            }
        } else {
            checkViewVisible()
        }

        AppMethodBeat.i(AppMethodBeat.METHOD_ID_DISPATCH) // share same id with legacy
        notifyFrameDone()

        // Re-adds itself due 16 ms after this tick's start, in every state; this is the only call
        // that continues the chain.
        postCallback(this, now + USE_FRAME_RATE_MILLIS)

        lastFrameTime = now
        lastCpuTime = threadTimeMillis
    }

    private val activityCallbacks = object : ActivityCallbacks() {
        override fun onForeground() {
            foreground = true

            removeFrameCallback()

            if (viewRootChecker == null) {
                // Example: if the factory fails on the first two foreground entries (retryCount 1,
                // then 2), on the third entry retryCount is 3 and no further attempt is made.
                retryCount++
                if (retryCount < 3) {
                    viewRootChecker = DiffTimerCheckerFactory.create()
                }
            }

            viewRootChecker?.let { checker ->
                try {
                    // Only a view root that is not yet visible is kept, so checkViewVisible reacts
                    // only when it later becomes visible.
                    checker.viewRootRef = null
                    val activity = AppContextHolder.getCurrentActivity()
                    val decorView = activity?.findViewById<View>(android.R.id.content)
                    if (decorView != null) {
                        val viewRootImpl = checker.viewRootImplMethod.invoke(decorView)
                        if (!checker.visibleField.getBoolean(viewRootImpl)) {
                            checker.viewRootRef = WeakReference(viewRootImpl)
                        }
                    }
                } catch (e: Throwable) {
                    Logger.e("FrameMonitorHolder", "get ViewRootImpl failed: ${e.message}")
                }
            }

            notifyForegroundChanged(true)
        }

        override fun onBackground() {
            foreground = false
            inBackgroundFrames = 0
            warnedBackground = false

            if (running) {
                postFrame(0, force = true)
            }

            viewRootChecker?.let { checker ->
                checker.posted = false
                HandlerThreadPool.getUiHandler().removeCallbacks(checker)
            }

            notifyForegroundChanged(false)
        }
    }

    private val choreographFrameCallback = Choreographer.FrameCallback {
        // Only reposts itself every 300 ms while running in background; the measuring is done by
        // run.
        frameCallbackPosted = false
        if (running && !foreground) {
            postFrame(PASSIVE_FRAME_DELAY_MILLIS)
        }
    }

    private fun checkViewVisible() {
        try {
            // posted being false means a checker exists and no dispatchEnd is pending; a null
            // checker yields null here and skips the check.
            if (viewRootChecker?.run { posted } == false) {
                val viewVisible = if (AppContextHolder.isForeground()) viewRootChecker?.run {
                    viewRootRef?.get()?.let { visibleField.getBoolean(it) }
                } == true else false
                // While the stored view root stays visible and the app stays in the foreground,
                // this repeats about every 5000 ms, since the checker clears posted when it runs.
                if (viewVisible) {
                    AppMethodBeat.dispatchBegin()
                    viewRootChecker?.run {
                        posted = true
                        HandlerThreadPool.getUiHandler().postDelayed(this, DIFF_TIMER_DELAY_MILLIS)
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.e("FrameMonitorHolder", "DiffTimerChecker failed: ${e.message}")
        }
    }

    companion object {
        private const val USE_FRAME_RATE_MILLIS = 16L
        private const val PASSIVE_FRAME_DELAY_MILLIS = 300L
        private const val WARNING_FRAME_COUNT = 120
        private const val DIFF_TIMER_DELAY_MILLIS = 5000L
    }
}
