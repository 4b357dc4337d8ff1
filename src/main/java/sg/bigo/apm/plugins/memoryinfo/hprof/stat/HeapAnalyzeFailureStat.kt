package sg.bigo.apm.plugins.memoryinfo.hprof.stat

import sg.bigo.apm.base.MonitorEvent

/** A failed heap analysis as reported, with the memory info and dump result kept when the heap was dumped. */
class HeapAnalyzeFailureStat(
    val id: Long, val memoryInfo: String, val dumpResult: Int, val failure: HeapAnalysisFailure
) : MonitorEvent() {
    override fun toMap(): Map<String, String> =
        failure.toMap() + mapOf("memory_info" to memoryInfo, "dump_result" to dumpResult.toString())
}
