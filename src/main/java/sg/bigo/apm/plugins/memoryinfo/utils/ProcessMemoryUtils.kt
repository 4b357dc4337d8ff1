/*
 * Samples memory, file-descriptor and thread figures for the current process and the device,
 * mostly from /proc files, the Java runtime, Debug and ActivityManager. getMemoryInfo is the main
 * entry point: it reads the Java heap, the /proc status figures, the ActivityManager PSS breakdown
 * and system memory, then packs them with fd and thread counts into one MemorySnapshot in KB. The
 * other public methods return single figures or text dumps. Apart from getMemoryInfo,
 * getJavaUsedMemory and the cost getter, each method catches its own failures and falls back to 0,
 * -1, an empty string, an empty array or null, so one unreadable source does not stop the rest.
 * Besides the lazily cached maximum heap, the only mutable state is the duration of the last
 * getMemoryInfo call.
 */
package sg.bigo.apm.plugins.memoryinfo.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Process
import android.os.SystemClock
import android.system.Os
import android.util.Log
import java.io.File
import sg.bigo.apm.ApmContext
import sg.bigo.apm.Mode
import sg.bigo.apm.plugins.memoryinfo.data.MemorySnapshot
import sg.bigo.apm.plugins.memoryinfo.data.NativeMemoryInfo
import sg.bigo.apm.plugins.memoryinfo.data.SystemMemoryInfo
import sg.bigo.apm.plugins.memoryinfo.data.ThreadStatusInfo
import sg.bigo.apm.plugins.memoryinfo.data.VmStatusInfo
import sg.bigo.common.AppContext
import sg.bigo.common.MainThread

object ProcessMemoryUtils {

    /**
     * Maximum heap the runtime will try to use, in bytes; it is read once on first use, reused
     * afterwards, and reported as javaSum in KB.
     */
    private val javaMaxMemory by lazy { Runtime.getRuntime().maxMemory() }

    /**
     * Milliseconds spent by the most recent getMemoryInfo call; it is 0 before any call.
     */
    private var lastCollectCost = 0L

    fun getLastCollectCost() = lastCollectCost

    /**
     * 获取内存信息
     *
     * @param inWorkThread 是否要求在工作线程调用
     */
    fun getMemoryInfo(inWorkThread: Boolean = true): MemorySnapshot {
        // uptimeMillis is monotonic, so the measured cost is not skewed by wall-clock changes.
        val start = SystemClock.uptimeMillis()
        try {
            // With inWorkThread true, a call on the main thread fails fast outside release mode;
            // in release mode it only logs a warning and still collects the snapshot.
            if (inWorkThread && MainThread.isMainThread()) {
                val msg = "getMemoryInfo require in worker thread"
                // 非 RELEASE 模式下直接抛出异常
                if (ApmContext.getInstance().config.mode != Mode.RELEASE) {
                    throw IllegalStateException(msg)
                }
                Log.w("Worker", msg)
            }

            // 虚拟机内存
            val runtime = Runtime.getRuntime()
            // freeMemory is read once and used for both figures so that used and free come from
            // the same sample, e.g. 64 MB allocated and 16 MB free give 48 MB used.
            val runtimeFree = runtime.freeMemory()
            val javaUsed = runtime.totalMemory() - runtimeFree
            val javaFree = runtimeFree
            val javaSum = javaMaxMemory

            // Each of these may return null, or a ThreadStatusInfo holding zeros, on failure; the
            // snapshot then carries 0 threads and null parts instead of failing.
            val processStatus = readProcessStatus()
            val nativeInfo = readProcessMemory()
            val systemInfo = getSystemMemoryInfo()

            // Byte figures are divided by 1024 and truncated to Int KB, e.g. a 268435456-byte max
            // heap becomes 262144.
            return MemorySnapshot(
                (javaUsed / 1024).toInt(),
                (javaFree / 1024).toInt(),
                (javaSum / 1024).toInt(),
                (Debug.getNativeHeapSize() / 1024).toInt(),
                (Debug.getNativeHeapAllocatedSize() / 1024).toInt(),
                (Debug.getNativeHeapFreeSize() / 1024).toInt(),
                countOpenFds(),
                countActiveThreads(),
                processStatus?.threadCount ?: 0,
                processStatus?.vmStatus,
                nativeInfo,
                systemInfo,
            )
        } finally {
            // This runs in finally, so the cost is recorded even when the main-thread check
            // throws.
            lastCollectCost = SystemClock.uptimeMillis() - start
        }
    }

    /**
     * 获取 Java 内存
     * @return Java 内存，单位 byte
     */
    fun getJavaUsedMemory(): Long {
        // Unlike getMemoryInfo, this returns bytes rather than KB and does no thread check or
        // error handling.
        val runtime = Runtime.getRuntime()
        return runtime.totalMemory() - runtime.freeMemory()
    }

    /**
     * 获取 /proc/self/fd 目录下的文件描述符摘要
     */
    fun getOpenFdSummary(): String {
        return try {
            // Each entry of the fd directory is a symlink for one descriptor; listFiles returns
            // null when the directory cannot be listed, and the result is then an empty summary.
            File("/proc/${Process.myPid()}/fd").listFiles()
                ?.map { file ->
                    val absolutePath = file.absolutePath
                    val readlink = readFdLink(absolutePath)
                    // Socket and pipe links carry a per-object inode such as socket:[12345], so
                    // each kind is collapsed into one label, while other targets such as file
                    // paths are counted per path.
                    return@map when {
                        readlink.contains("socket:[") -> "socket"
                        readlink.contains("pipe:[") -> "pipe"
                        else -> readlink
                    }
                }
                ?.summarizeFds()
                ?: ""
        } catch (t: Throwable) {
            if (!AppContext.isDebug()) {
                t.printStackTrace()
            }
            ""
        }
    }

    /**
     * Resolves the target of one fd symlink; any failure yields an empty string, which
     * summarizeFds skips.
     */
    private fun readFdLink(filePath: String): String {
        return try {
            // Os.readlink is available from API 21; older versions spawn the readlink command,
            // wait for it to exit, and take its whole stdout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Os.readlink(filePath)
            } else {
                Runtime.getRuntime().exec("readlink $filePath").apply { waitFor() }
                    .inputStream
                    .bufferedReader()
                    .use { it.readText() }
            }
        } catch (t: Throwable) {
            if (!AppContext.isDebug()) {
                t.printStackTrace()
            }
            ""
        }
    }

    /**
     * Counts identical targets and prints one line per target, highest count first, e.g. [socket,
     * socket, /dev/null] gives "fd: socket, count: 2 \n" then "fd: /dev/null, count: 1 \n";
     * mutableMapOf keeps insertion order and the sort is stable, so equal counts stay in
     * first-seen order.
     */
    private fun List<String>.summarizeFds(): String {
        val map = mutableMapOf<String, Int>()
        this.forEach {
            if (it.isNotEmpty()) {
                map[it] = map[it]?.inc() ?: 1
            }
        }
        return StringBuilder().apply {
            map.toList().sortedByDescending {
                it.second
            }.forEach { fd ->
                append("fd: ${fd.first}, count: ${fd.second} \n")
            }
        }.toString()
    }

    /**
     * Reads the thread count and VmSize, VmPeak, VmRSS and VmHWM, which the kernel reports in kB,
     * from the process status file; returns null if the file cannot be read.
     */
    private fun readProcessStatus(): ThreadStatusInfo? {
        return try {
            // The first run of digits in a line is taken as its value, e.g. "VmRSS:   123456 kB"
            // gives 123456; a line with no digits, or a value beyond Int, gives 0.
            val regCache = Regex("\\d+")
            fun parseNumber(line: String): Int {
                return regCache.find(line)?.value?.toIntOrNull() ?: 0
            }

            File("/proc/${Process.myPid()}/status").bufferedReader().use { reader ->
                var threadCount = 0

                var vmSize = 0
                var vmPeak = 0
                var vmRSS = 0
                var vmHWM = 0

                // Lines are matched by case-insensitive substring in the order below, so a line
                // that matches several keys sets only the first.
                reader.lineSequence().forEach { line ->
                    when {
                        line.contains("Threads", ignoreCase = true) -> {
                            threadCount = parseNumber(line)
                        }
                        line.contains("VmSize", ignoreCase = true) -> {
                            vmSize = parseNumber(line)
                        }
                        line.contains("VmPeak", ignoreCase = true) -> {
                            vmPeak = parseNumber(line)
                        }
                        line.contains("VmRSS", ignoreCase = true) -> {
                            vmRSS = parseNumber(line)
                        }
                        line.contains("VmHWM", ignoreCase = true) -> {
                            vmHWM = parseNumber(line)
                        }
                    }
                    // Once all five values are non-zero the rest of the file is skipped; if a
                    // field is missing or really 0, reading continues to the end and the result
                    // holds 0 for that field.
                    if (threadCount != 0
                        && vmSize != 0
                        && vmPeak != 0
                        && vmRSS != 0
                        && vmHWM != 0
                    ) {
                        return@use ThreadStatusInfo(threadCount, VmStatusInfo(vmSize, vmPeak, vmRSS, vmHWM))
                    }
                }
                return@use ThreadStatusInfo(threadCount, VmStatusInfo(vmSize, vmPeak, vmRSS, vmHWM))
            }
        } catch (t: Throwable) {
            if (!AppContext.isDebug()) {
                t.printStackTrace()
            }
            null
        }
    }

    /**
     * Climbs from the current thread's group to the root so that the estimate covers all groups;
     * activeCount is only an estimate, and the result is 0 when the thread has no group.
     */
    private fun countActiveThreads(): Int {
        return try {
            var rootGroup = Thread.currentThread().threadGroup
            if (rootGroup != null) {
                var parent: ThreadGroup? = null
                // The apply block stores rootGroup.parent in parent as a side effect, so each pass
                // moves up one level and the loop stops at the group whose parent is null.
                while (rootGroup?.parent.apply {
                        parent = this
                    } != null) {
                    rootGroup = parent!!
                }
                return rootGroup!!.activeCount()
            }
            0
        } catch (t: Throwable) {
            if (!AppContext.isDebug()) {
                t.printStackTrace()
            }
            0
        }
    }

    /**
     * 获取所有线程
     */
    fun getAllThreads(): Array<Thread> {
        val allThreads: Array<Thread> = try {
            var rootGroup = Thread.currentThread().threadGroup
            if (rootGroup != null) {
                var parent: ThreadGroup? = null
                while (rootGroup?.parent.apply {
                        parent = this
                    } != null) {
                    rootGroup = parent!!
                }
                // Half again as many slots as the estimate leaves room for threads started between
                // activeCount and enumerate, e.g. 40 active gives 60 slots; enumerate walks
                // subgroups recursively, returns how many slots it filled, and leaves out threads
                // that do not fit.
                val threads = arrayOfNulls<Thread>(rootGroup!!.activeCount() * 3 / 2)
                val count = rootGroup!!.enumerate(threads, true)
                // Only the filled prefix is copied, so the returned array has no null entries.
                Array(count) {
                    threads[it]!!
                }
            } else {
                emptyArray()
            }
        } catch (t: Throwable) {
            if (!AppContext.isDebug()) {
                t.printStackTrace()
            }
            emptyArray()
        }

        return allThreads
    }

    fun getThreadsMax(): Int {
        return runCatching {
            // Reads the system-wide thread limit through a cat child process; newlines, tabs and
            // spaces are stripped before parsing, and non-numeric output or any failure gives 0.
            val process = Runtime.getRuntime().exec("cat /proc/sys/kernel/threads-max")
            try {
                process
                    .apply {
                        waitFor()
                    }.inputStream
                    .bufferedReader()
                    .use {
                        it.readText().replace(Regex("[\n\t ]"), "")
                            .toIntOrNull() ?: 0
                    }
            } finally {
                // The unused streams are closed and the process destroyed whether parsing
                // succeeded or not; runCatching keeps a failed close from skipping destroy.
                runCatching { process.errorStream.close() }
                runCatching { process.outputStream.close() }
                process.destroy()
            }
        }.getOrElse {
            if (!AppContext.isDebug()) {
                it.printStackTrace()
            }
            0
        }
    }

    private fun countOpenFds(): Int {
        return try {
            // One entry per open descriptor; 0 when the directory cannot be listed or reading
            // fails.
            return File("/proc/${Process.myPid()}/fd").listFiles()?.size ?: 0
        } catch (t: Throwable) {
            if (!AppContext.isDebug()) {
                t.printStackTrace()
            }
            0
        }
    }

    /**
     * 当前进程允许打开的最大文件描述符数量
     */
    fun getMaxOpenFiles(): Int {
        try {
            // Lines look like "Max open files   32768   32768   files"; after the label is removed
            // and the rest split on single spaces, empty tokens and text fail toIntOrNull, so the
            // first number, the soft limit, is returned, here 32768.
            File("/proc/${Process.myPid()}/limits").bufferedReader().use { reader ->
                reader.lineSequence().forEach { line ->
                    if (line.contains("Max open files")) {
                        val resList = line.replace("Max open files", "").split(" ")
                        resList.forEach {
                            val maxVal = it.toIntOrNull()
                            if (maxVal != null) {
                                return maxVal
                            }
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            if (!AppContext.isDebug()) {
                t.printStackTrace()
            }
        }
        // -1 means no matching line, no numeric value, or a read failure.
        return -1
    }

    /**
     * 读取进程信息
     */
    private fun readProcessMemory(): NativeMemoryInfo? {
        // Queries ActivityManager for this process only and maps the first entry's PSS totals,
        // which Debug.MemoryInfo reports in KB; returns null if the service is missing, the array
        // is empty or the call fails.
        try {
            val activityManager = AppContext.getSystemService(Context.ACTIVITY_SERVICE)
                    as ActivityManager? ?: return null
            val processMemoryInfo = activityManager.getProcessMemoryInfo(intArrayOf(Process.myPid()))
            if (processMemoryInfo.isNotEmpty()) {
                val info = processMemoryInfo[0]
                return NativeMemoryInfo(
                    info.totalPss, info.dalvikPss, info.nativePss,
                    getOtherPrivateMemory(info), info.otherPss
                )
            }
        } catch (t: Throwable) {
            if (!AppContext.isDebug()) {
                t.printStackTrace()
            }
        }
        return null
    }

    fun getSystemMemoryInfo(): SystemMemoryInfo? {
        try {
            val activityManager = AppContext.getSystemService(Context.ACTIVITY_SERVICE)
                    as ActivityManager? ?: return null
            val memInfo = android.app.ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memInfo)
            // totalMem exists only from API 16 and is reported as 0 below it; byte totals become
            // KB, and lowMemory is the system's own low-memory flag.
            return SystemMemoryInfo(
                ((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) memInfo.totalMem
                else 0L) / 1024).toInt(),
                (memInfo.availMem / 1024).toInt(),
                memInfo.lowMemory
            )
        } catch (t: Throwable) {
            if (!AppContext.isDebug()) {
                t.printStackTrace()
            }
        }
        return null
    }

    /**
     * From API 23 this reads the "summary.graphics" stat, and below that it sums private clean and
     * dirty memory for selected other-memory types; a failure or a non-numeric stat gives 0.
     */
    private fun getOtherPrivateMemory(info: Debug.MemoryInfo): Int {
        try {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                info.getMemoryStat("summary.graphics").toIntOrNull() ?: 0
            } else {
                // Below API 23 the per-type getters are not public, so they are looked up by
                // reflection and made accessible before use.
                val cls = info::class.java
                val getOtherPrivateClean =
                    cls.getDeclaredMethod("getOtherPrivateClean", Int::class.java).apply {
                        isAccessible = true
                    }
                val getOtherPrivateDirty =
                    cls.getDeclaredMethod("getOtherPrivateDirty", Int::class.java).apply {
                        isAccessible = true
                    }
                // 累加给定 other 类型的 private clean 与 private dirty
                fun IntArray.sumOthers(): Int {
                    var sum = 0
                    forEach {
                        sum += getOtherPrivateClean(info, it) as Int
                        sum += getOtherPrivateDirty(info, it) as Int
                    }
                    return sum
                }

                // The type indices depend on the API level; below API 19 nothing is gathered and
                // the result is 0.
                return when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 -> {
                        intArrayOf(4, 14, 15).sumOthers()
                    }
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                        intArrayOf(13, 14).sumOthers()
                    }
                    else -> {
                        0
                    }
                }
            }
        } catch (t: Throwable) {
            if (!AppContext.isDebug()) {
                t.printStackTrace()
            }
            return 0
        }
    }

    /**
     * Returns the whole memory-map file of the process as one string, which can be large; returns
     * an empty string on failure.
     */
    fun readProcMaps(): String {
        return runCatching {
            val buffer = File("/proc/${Process.myPid()}/maps").bufferedReader()
            val read = buffer.use {
                it.readText()
            }
            read
        }.getOrElse {
            if (!AppContext.isDebug()) {
                it.printStackTrace()
            }
            ""
        }
    }
}
