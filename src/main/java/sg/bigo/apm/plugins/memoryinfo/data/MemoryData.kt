package sg.bigo.apm.plugins.memoryinfo.data

/** /proc/self/status virtual memory lines, in kB. */
data class VmStatusInfo(val vmSize: Int, val vmPeak: Int, val vmRSS: Int, val vmHWM: Int)

/** Thread count and virtual memory read from /proc/self/status. */
data class ThreadStatusInfo(val threadCount: Int, val vmStatus: VmStatusInfo)

/** The process's PSS figures, in kB. */
data class NativeMemoryInfo(
    val totalPss: Int,
    val dalvikPss: Int,
    val nativePss: Int,
    val graphicsPrivate: Int,
    val otherPss: Int,
)

/** The device's memory, in kB, and whether the system counts it as low. */
data class SystemMemoryInfo(val totalMem: Int, val availMem: Int, val lowMemory: Boolean)

/** One reading of the process's memory: Java heap and native heap in kB, fds, threads, and the rest. */
data class MemorySnapshot(
    val javaUsed: Int,
    val javaFree: Int,
    val javaMax: Int,
    val nativeHeapSize: Int,
    val nativeHeapAllocated: Int,
    val nativeHeapFree: Int,
    val fdCount: Int,
    val activeThreads: Int,
    val threadCount: Int,
    val vmStatus: VmStatusInfo?,
    val nativeInfo: NativeMemoryInfo?,
    val systemInfo: SystemMemoryInfo?,
)
