package sg.bigo.apm.plugins.memoryinfo.hprof.stat

import java.io.Serializable

/**
 * The outcome of one heap analysis: the issue it belongs to, the hprof's size in bytes and the ms
 * the analysis took; extras carry its counters and tracer events.
 */
abstract class HeapAnalysis(val id: Long, val hprofSize: Long, val duration: Long) : Serializable {
    val extras = HashMap<String, String>()

    open fun toMap(): Map<String, String> = extras + mapOf(
        "issue_id" to id.toString(), "hprof_size" to hprofSize.toString(), "analyze_duration" to duration.toString()
    )

    override fun toString(): String = javaClass.simpleName + toMap()
}
