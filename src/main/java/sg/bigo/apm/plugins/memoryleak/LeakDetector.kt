package sg.bigo.apm.plugins.memoryleak

/**
 * Asks the runtime for a collection, and runs the finalizers it queued (LeakGcTrigger's among them).
 */
object LeakDetector {
    fun triggerGc() {
        Runtime.getRuntime().gc()
        System.runFinalization()
    }
}
