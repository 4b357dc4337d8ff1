package sg.bigo.apm.plugins.memoryinfo.hprof.stat

import sg.bigo.apm.base.MonitorEvent

/** A finished heap analysis as reported, with the memory info and dump result kept when the heap was dumped. */
class HeapAnalysisSuccessStat(
    val id: Long, val memoryInfo: String, val dumpResult: Int, val analysis: HeapAnalysisSuccess
) : MonitorEvent() {
    override fun toMap(): Map<String, String> =
        analysis.toMap() + mapOf("memory_info" to memoryInfo, "dump_result" to dumpResult.toString())
}
