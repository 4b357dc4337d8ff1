/*
 * Lazily builds a single AbstractFrameMonitor on first access of instance. It performs the same
 * Choreographer reflection as ChoreographerEx.create and returns a FrameMonitorV2 if every lookup
 * succeeds. Otherwise it logs the failure and returns a ChoreographerFrameMonitor, so instance is
 * never null.
 */
package sg.bigo.apm.plugins.trace.matrix.core

import android.view.Choreographer
import sg.bigo.apm.plugins.trace.matrix.utils.ReflectUtils
import sg.bigo.chunk.Logger

internal object FrameMonitorHolder {
    val instance: AbstractFrameMonitor by lazy {
        try {
            val choreographer = Choreographer.getInstance()
            val callbackQueueLock = ReflectUtils.getField<Any>(choreographer, "mLock")
            val animationQueue = ReflectUtils.getField<Array<Any>>(choreographer, "mCallbackQueues")?.get(1)
            val addAnimationCallbackMethod = animationQueue?.let {
                ReflectUtils.getMethod(it, "addCallbackLocked", Long::class.javaPrimitiveType!!, Any::class.java, Any::class.java)
            }
            if (callbackQueueLock == null || animationQueue == null || addAnimationCallbackMethod == null) {
                // A null from any lookup is turned into an exception so the fallback below handles
                // it.
                throw IllegalArgumentException("reflect failed: $callbackQueueLock, $animationQueue, $addAnimationCallbackMethod")
            }

            FrameMonitorV2(choreographer, callbackQueueLock, animationQueue, addAnimationCallbackMethod)
        } catch (e: Throwable) {
            Logger.e("FrameMonitorHolder", "createFrameMonitorV2 failed: ${e.message}")
            ChoreographerFrameMonitor()
        }
    }
}
