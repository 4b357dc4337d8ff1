package sg.bigo.apm.hprof

/**
 * Limits of the heap analysis: each strategy gets analyzeStep attempts (over process restarts)
 * before the next, cheaper one is taken.
 */
object HprofSettings {
    fun analyzeStep(): Int = 2
}
