package sg.bigo.apm.plugins.memoryleak

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its listeners when a garbage collection has run: while any listener is added, a sentinel
 * object that nothing holds is planted; its finalizer runs the listeners and plants the next one.
 */
object LeakGcTrigger {
    private val listeners = CopyOnWriteArrayList<Runnable>()

    private class Sentinel {
        protected fun finalize() {
            if (listeners.isNotEmpty()) {
                listeners.forEach { it.run() }
                plant()
            }
        }
    }

    private fun plant() {
        Sentinel()
    }

    fun addListener(listener: Runnable) {
        if (listeners.addIfAbsent(listener) && listeners.size == 1) {
            plant()
        }
    }

    fun removeListener(listener: Runnable) {
        listeners.remove(listener)
    }
}
