package sg.bigo.apm

/**
 * The monitors' shared setup; its config's mode is RELEASE until set.
 */
class ApmContext private constructor() {

    class Config {
        var mode: Mode = Mode.RELEASE
    }

    val config = Config()

    companion object {
        private val instance = ApmContext()

        @JvmStatic
        fun getInstance(): ApmContext = instance
    }
}
