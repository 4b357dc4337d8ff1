package sg.bigo.apm.plugins.memoryinfo.data

/** The device's memory, in kB, and whether the system counts it as low. */
data class SystemMemoryInfo(val totalMem: Int, val availMem: Int, val lowMemory: Boolean)
