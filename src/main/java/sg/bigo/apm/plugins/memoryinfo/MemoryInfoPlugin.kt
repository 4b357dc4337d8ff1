package sg.bigo.apm.plugins.memoryinfo

import android.os.Debug
import java.io.File
import sg.bigo.apm.base.MonitorPlugin
import sg.bigo.apm.common.ActivityCallbacks
import sg.bigo.apm.common.AppContextHolder
import sg.bigo.apm.common.BackgroundExecutor
import sg.bigo.apm.plugins.memoryinfo.data.MemoryInfoStat
import sg.bigo.apm.plugins.memoryinfo.hprof.HeapAnalysisReporter
import sg.bigo.apm.plugins.memoryinfo.hprof.stat.HprofStat
import sg.bigo.apm.plugins.memoryinfo.utils.OomPrefs
import sg.bigo.apm.plugins.memoryinfo.utils.ProcessMemoryUtils

class MemoryInfoConfig {
    var enabled: Boolean = false
    /** Whether a heap dump is written when the Java heap is at 90% of its ceiling (at most once a day). */
    var hprofEnabled: Boolean = false
}

/** While enabled, reads the process's memory each time the app goes to the background and reports it. */
class MemoryInfoPlugin(setup: MemoryInfoConfig.() -> Unit) : MonitorPlugin<MemoryInfoConfig>(MemoryInfoConfig().apply(setup)) {

    override fun start() {
        if (!config.enabled) {
            return
        }
        HeapAnalysisReporter.plugin = this
        AppContextHolder.registerActivityCallbacks(object : ActivityCallbacks() {
            override fun onBackground() {
                BackgroundExecutor.getExecutor().execute { collect() }
            }
        })
    }

    private fun collect() {
        val snapshot = ProcessMemoryUtils.getMemoryInfo(true)
        report(MemoryInfoStat(snapshot))
        val now = System.currentTimeMillis()
        if (config.hprofEnabled && snapshot.javaUsed >= snapshot.javaMax * 9 / 10
            && now - OomPrefs.getLastDumpTime() >= DAY_MS) {
            OomPrefs.setLastDumpTime(now)
            val file = File(AppContextHolder.getContext().cacheDir, "apm_$now.hprof")
            Debug.dumpHprofData(file.path)
            report(HprofStat(file.path, file.length(), snapshot.javaUsed))
        }
    }

    private companion object {
        const val DAY_MS = 24 * 60 * 60 * 1000L
    }
}
