package sg.bigo.apm.plugins.memoryinfo.data

import sg.bigo.apm.base.MonitorEvent

/** One memory reading of the process, reported when the app goes to the background (sizes in kB). */
class MemoryInfoStat(val snapshot: MemorySnapshot) : MonitorEvent() {
    override fun toMap(): Map<String, String> = mapOf(
        "java_used" to snapshot.javaUsed.toString(),
        "java_max" to snapshot.javaMax.toString(),
        "native_allocated" to snapshot.nativeHeapAllocated.toString(),
        "fd_count" to snapshot.fdCount.toString(),
        "thread_count" to snapshot.threadCount.toString()
    )
}
