package sg.bigo.apm

/**
 * How strictly the monitors run: outside RELEASE, misuse (e.g. collecting on the main thread) throws.
 */
enum class Mode {
    TEST,
    RELEASE
}
