/*
 * Callback contract for hearing that analysis started, progress updates and a size value.
 */
package sg.bigo.apm.plugins.memoryinfo.hprof

interface AnalyzeCallback {
    /**
     * Analysis started.
     */
    fun onStart()

    /**
     * Notify progress.
     */
    fun onProgress(progress: Int)

    fun onSize(size: Long)
}
