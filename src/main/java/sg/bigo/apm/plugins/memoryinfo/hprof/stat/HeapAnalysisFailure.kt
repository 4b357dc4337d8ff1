package sg.bigo.apm.plugins.memoryinfo.hprof.stat

/** An analysis that ended without components: why, and the stack of the error that ended it. */
class HeapAnalysisFailure(
    id: Long, hprofSize: Long, duration: Long, val reason: String, val stack: String = "", val thread: String = ""
) : HeapAnalysis(id, hprofSize, duration) {
    override fun toMap(): Map<String, String> =
        super.toMap() + mapOf("reason" to reason, "stack" to stack, "thread" to thread)
}
