/*
 * Uses reflection on the Choreographer singleton to find its internal lock, the entry at index 1
 * of its callback queue array and that queue's addCallbackLocked method. It then lets callers add
 * a Runnable to that queue while holding the same lock. create is the only way to build one, and
 * it returns null after logging if any lookup fails.
 */
package sg.bigo.apm.plugins.trace.matrix.core

import android.view.Choreographer
import java.lang.reflect.Method
import sg.bigo.apm.plugins.trace.matrix.utils.ReflectUtils
import sg.bigo.chunk.Logger

internal class ChoreographerEx(
    private val callbackQueueLock: Any,
    private val animationQueue: Any,
    private val addAnimationQueue: Method,
) {
    fun postCallback(callback: Runnable, delayMillis: Long) {
        try {
            // Takes the Choreographer's own lock around the reflected call, passing the long
            // argument as given and a null token; any error, including from invoke, is logged
            // rather than thrown.
            synchronized(callbackQueueLock) {
                addAnimationQueue.invoke(animationQueue, delayMillis, callback, null)
            }
        } catch (e: Throwable) {
            Logger.e("FrameMonitor", "addFrameCallback failed: ${e.message}")
        }
    }

    companion object {
        fun create(): ChoreographerEx? {
            return try {
                val choreographer = Choreographer.getInstance()
                val callbackQueueLock = ReflectUtils.getField<Any>(choreographer, "mLock")
                val animationQueue = ReflectUtils.getField<Array<Any>>(choreographer, "mCallbackQueues")?.get(1)
                val addAnimationCallbackMethod = animationQueue?.let {
                    ReflectUtils.getMethod(it, "addCallbackLocked", Long::class.javaPrimitiveType!!, Any::class.java, Any::class.java)
                }
                if (callbackQueueLock == null || animationQueue == null || addAnimationCallbackMethod == null) {
                    throw IllegalArgumentException("reflect failed: $callbackQueueLock, $animationQueue, $addAnimationCallbackMethod")
                }

                ChoreographerEx(callbackQueueLock, animationQueue, addAnimationCallbackMethod)
            } catch (e: Throwable) {
                Logger.e("ChoreographerEx", "create ChoreographerEx failed: ${e.message}")
                null
            }
        }
    }
}
