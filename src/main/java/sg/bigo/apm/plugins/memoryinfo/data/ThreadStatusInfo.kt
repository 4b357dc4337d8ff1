package sg.bigo.apm.plugins.memoryinfo.data

/** Thread count and virtual memory read from /proc/self/status. */
data class ThreadStatusInfo(val threadCount: Int, val vmStatus: VmStatusInfo)
