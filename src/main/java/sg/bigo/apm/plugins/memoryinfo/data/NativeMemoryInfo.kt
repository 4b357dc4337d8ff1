package sg.bigo.apm.plugins.memoryinfo.data

/** The process's PSS figures, in kB. */
data class NativeMemoryInfo(
    val totalPss: Int,
    val dalvikPss: Int,
    val nativePss: Int,
    val graphicsPrivate: Int,
    val otherPss: Int,
)
