package sg.bigo.apm.plugins.trace.matrix.core

/**
 * The first frame after start gives no onFrameStat, because there is no earlier frame.
 */
internal interface FrameListener {
    /** notify when a frame done. */
    fun onFrameDone()

    /** notify when frame stat is available (after at least 2 frame). */
    fun onFrameStat(frameStat: FrameStat)

    /** notify when the foreground status changed. */
    fun onForegroundChanged(foreground: Boolean)
}
