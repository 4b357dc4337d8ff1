package sg.bigo.apm.plugins.memoryleak

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import sg.bigo.apm.base.MonitorEvent
import sg.bigo.apm.base.MonitorPlugin
import sg.bigo.apm.common.ActivityCallbacks
import sg.bigo.apm.common.AppContextHolder
import sg.bigo.apm.common.BackgroundExecutor

/** A destroyed activity still reachable after a GC. */
class MemoryLeakStat(val activity: String) : MonitorEvent() {
    override fun toMap(): Map<String, String> = mapOf("leak_activity" to activity)
}

/** Checks each destroyed activity 10 s later, after a GC, and reports it while it is still held. */
class MemoryLeakPlugin : MonitorPlugin<Unit>(Unit) {
    override fun start() {
        AppContextHolder.registerActivityCallbacks(object : ActivityCallbacks() {
            override fun onDestroyed(activity: Activity) {
                val ref = WeakReference(activity)
                val name = activity.javaClass.name
                BackgroundExecutor.getExecutor().schedule({
                    Runtime.getRuntime().gc()
                    if (ref.get() != null) {
                        report(MemoryLeakStat(name))
                    }
                }, 10, TimeUnit.SECONDS)
            }
        })
    }
}
