package sg.bigo.apm.plugins.memoryinfo.hprof

import sg.bigo.apm.ApmContext
import sg.bigo.apm.base.MonitorEvent
import sg.bigo.apm.base.MonitorPlugin

/**
 * Hands the results of heap analyses to the app's listeners as events of the memory-info monitor,
 * which sets itself here when it starts; before that they are dropped.
 */
internal object HeapAnalysisReporter {
    @Volatile
    var plugin: MonitorPlugin<*>? = null

    fun report(event: MonitorEvent) {
        plugin?.let { ApmContext.getInstance().dispatch(it, event) }
    }
}
