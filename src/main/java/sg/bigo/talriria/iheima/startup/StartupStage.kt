/*
 * Lifecycle contract for a per-process startup object: name, start check, callbacks.
 */
package sg.bigo.talriria.iheima.startup

interface StartupStage {
    val processName: String
    fun tryStart(): Boolean
    fun onAppCreate()
    fun onTrimLevel(trimLevel: Int)
    fun onReady()
}
