package sg.bigo.apm

/**
 * How strictly the monitors run: outside RELEASE, misuse (e.g. collecting on the main thread) throws.
 */
enum class Mode(val value: Int) {
    /** The config's mode 3 (TalririaConfig.DEFAULT_MODE), as the crash reporter reads it. */
    TEST(3),
    RELEASE(2)
}
