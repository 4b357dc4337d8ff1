package sg.bigo.apm.plugins.boot

import android.app.Activity
import android.os.SystemClock
import sg.bigo.apm.base.MonitorPlugin
import sg.bigo.apm.common.ActivityCallbacks
import sg.bigo.apm.common.AppContextHolder

class BootConfig {
    /** SystemClock.elapsedRealtime() when the process started. */
    var startTime: Long = 0
    var activityPaths: List<BootPath> = emptyList()
}

/**
 * Measures the cold start: when the process's first activity opens one of the paths, a BootStat
 * is reported once the path's last activity is created. A start through any other activity
 * reports nothing.
 */
class BootPlugin(setup: BootConfig.() -> Unit) : MonitorPlugin<BootConfig>(BootConfig().apply(setup)) {

    override fun start() {
        AppContextHolder.registerActivityCallbacks(object : ActivityCallbacks() {
            private var created = 0
            private var path: BootPath? = null

            override fun onCreated(activity: Activity) {
                created++
                if (created == 1) {
                    path = config.activityPaths.firstOrNull { it.firstActivity.isInstance(activity) }
                }
                val p = path
                if (p == null || created >= p.depth) {
                    AppContextHolder.unregisterActivityCallbacks(this)
                }
                if (p != null && created == p.depth) {
                    val cost = SystemClock.elapsedRealtime() - config.startTime
                    report(BootStat(p.firstActivity.simpleName, activity.javaClass.simpleName, cost))
                }
            }
        })
    }
}
