package sg.bigo.apm.plugins.memoryinfo.hprof.stat

import java.io.Serializable

/** An analysis that found the heap's components, with the strategy that found them. */
class HeapAnalysisSuccess(
    id: Long, hprofSize: Long, duration: Long, val strategy: Int, val components: Serializable
) : HeapAnalysis(id, hprofSize, duration) {
    override fun toMap(): Map<String, String> =
        super.toMap() + mapOf("strategy" to strategy.toString(), "components" to components.toString())
}
