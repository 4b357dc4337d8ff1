package sg.bigo.apm.plugins.uiblock

import android.os.Looper
import android.os.SystemClock
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import sg.bigo.apm.base.MonitorEvent
import sg.bigo.apm.base.MonitorPlugin
import sg.bigo.apm.common.BackgroundExecutor

class UiBlockConfig {
    /** Whether the main thread's stack is taken once a message has run for thresholdMs. */
    var dumpStack: Boolean = true
    var thresholdMs: Long = 1000
}

/** A main-thread message that ran for cost ms; stack is the main thread's stack at the threshold, if taken. */
class UiBlockStat(val cost: Long, val stack: String?) : MonitorEvent() {
    override fun toMap(): Map<String, String> = mapOf("cost" to cost.toString(), "stack" to (stack ?: ""))
}

/** Times each message of the main looper (through its message logging) and reports those of at least thresholdMs. */
class UiBlockPlugin(setup: UiBlockConfig.() -> Unit) : MonitorPlugin<UiBlockConfig>(UiBlockConfig().apply(setup)) {
    private var begin = 0L
    private var stackTask: ScheduledFuture<*>? = null
    @Volatile
    private var stack: String? = null

    override fun start() {
        val main = Looper.getMainLooper()
        main.setMessageLogging { line ->
            if (line.startsWith(">>>>>")) {
                begin = SystemClock.uptimeMillis()
                stack = null
                if (config.dumpStack) {
                    stackTask = BackgroundExecutor.getExecutor().schedule({
                        stack = main.thread.stackTrace.joinToString("\n")
                    }, config.thresholdMs, TimeUnit.MILLISECONDS)
                }
            } else if (line.startsWith("<<<<<") && begin != 0L) {
                stackTask?.cancel(false)
                val cost = SystemClock.uptimeMillis() - begin
                begin = 0L
                if (cost >= config.thresholdMs) {
                    report(UiBlockStat(cost, stack))
                }
            }
        }
    }
}
