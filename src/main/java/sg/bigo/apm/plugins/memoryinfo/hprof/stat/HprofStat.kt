package sg.bigo.apm.plugins.memoryinfo.hprof.stat

import sg.bigo.apm.base.MonitorEvent

/** A heap dump written because the Java heap neared its ceiling: its file and size in bytes, and the heap use in kB. */
class HprofStat(val path: String, val size: Long, val javaUsed: Int) : MonitorEvent() {
    override fun toMap(): Map<String, String> =
        mapOf("hprof_path" to path, "hprof_size" to size.toString(), "java_used" to javaUsed.toString())
}
