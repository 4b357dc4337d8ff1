/*
 * Fans out frame-done, frame-stat and foreground-change events to a set of FrameListener objects;
 * subclasses implement start and stop and call the notify methods from their own ticks.
 */
package sg.bigo.apm.plugins.trace.matrix.core

internal abstract class AbstractFrameMonitor {
    companion object

    /**
     * A set, so adding the same listener twice has no effect; notify methods iterate it directly.
     */
    private val listeners: MutableSet<FrameListener> = mutableSetOf()

    abstract fun start()
    abstract fun stop()

    @Suppress("NOTHING_TO_INLINE")
    inline fun addFrameListener(listener: FrameListener) {
        listeners.add(listener)
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun removeFrameListener(listener: FrameListener) {
        listeners.remove(listener)
    }

    fun notifyFrameDone() {
        listeners.forEach { it.onFrameDone() }
    }

    fun notifyFrameStat(frameStat: FrameStat) {
        listeners.forEach { it.onFrameStat(frameStat) }
    }

    fun notifyForegroundChanged(foreground: Boolean) {
        listeners.forEach { it.onForegroundChanged(foreground) }
    }
}
