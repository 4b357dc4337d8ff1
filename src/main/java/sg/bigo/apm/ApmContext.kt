/*
 * Holds the single ApmContext that ApmComponents.init fills from a Builder. apply copies the
 * chosen mode into config, keeps the builder's listeners and then starts each plugin. dispatch
 * passes every reported event on to those listeners.
 */
package sg.bigo.apm

import java.util.concurrent.CopyOnWriteArrayList
import sg.bigo.apm.base.MonitorEvent
import sg.bigo.apm.base.MonitorPlugin
import sg.bigo.apm.listener.ApmEventListener

/**
 * The monitors' shared setup; its config's mode is RELEASE until set.
 */
class ApmContext private constructor() {

    class Config {
        var mode: Mode = Mode.RELEASE
    }

    val config = Config()

    /** What the app's setup block (ApmComponents.init) chooses. */
    class Builder {
        var mode: Mode = Mode.RELEASE
        internal val listeners = ArrayList<ApmEventListener>()
        internal val plugins = ArrayList<MonitorPlugin<*>>()

        fun addListener(listener: ApmEventListener) {
            listeners.add(listener)
        }

        fun addPlugin(plugin: MonitorPlugin<*>) {
            plugins.add(plugin)
        }
    }

    /**
     * Copy-on-write, so a dispatch iterating it is not disturbed by apply adding listeners.
     */
    private val listeners = CopyOnWriteArrayList<ApmEventListener>()

    internal fun apply(builder: Builder) {
        config.mode = builder.mode
        listeners.addAll(builder.listeners)
        // Plugins start only after the listeners are added, so events a plugin reports from
        // start() already reach them.
        builder.plugins.forEach { it.start() }
    }

    fun dispatch(plugin: MonitorPlugin<*>, event: MonitorEvent) {
        listeners.forEach { it.onEvent(plugin, event) }
    }

    companion object {
        private val instance = ApmContext()

        @JvmStatic
        fun getInstance(): ApmContext = instance
    }
}
