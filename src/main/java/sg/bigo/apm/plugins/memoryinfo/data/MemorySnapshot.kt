package sg.bigo.apm.plugins.memoryinfo.data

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
