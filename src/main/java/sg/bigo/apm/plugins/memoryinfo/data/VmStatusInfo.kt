package sg.bigo.apm.plugins.memoryinfo.data

/** /proc/self/status virtual memory lines, in kB. */
data class VmStatusInfo(val vmSize: Int, val vmPeak: Int, val vmRSS: Int, val vmHWM: Int)
