package sg.bigo.apm.hprof

import android.os.SystemClock

/**
 * Records the stats and timed events of one heap analysis; events() hands them to its report.
 * An event without a value records the ms since its phase began; a step, the ms since the last step.
 */
object HprofTracer {
    private val records = LinkedHashMap<String, String>()
    private var phase = ""
    private var phaseStart = 0L
    private var stepStart = 0L

    @Synchronized
    fun clearRecords() {
        records.clear()
        phase = ""
    }

    @Synchronized
    fun beginPhase(name: String) {
        phase = name
        phaseStart = SystemClock.uptimeMillis()
        stepStart = phaseStart
    }

    @Synchronized
    fun recordEvent(name: String, value: String = (SystemClock.uptimeMillis() - phaseStart).toString()) {
        records[if (phase.isEmpty()) name else "${phase}_$name"] = value
    }

    @Synchronized
    fun traceStep(name: String) {
        val now = SystemClock.uptimeMillis()
        recordEvent(name, (now - stepStart).toString())
        stepStart = now
    }

    @Synchronized
    fun addStat(key: String, value: String) {
        records[key] = value
    }

    @Synchronized
    fun events(): Map<String, String> = LinkedHashMap(records)
}
