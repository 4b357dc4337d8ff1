package sg.bigo.apm.listener

import sg.bigo.apm.base.MonitorEvent
import sg.bigo.apm.base.MonitorPlugin

/** Told of every event any monitor reports, with the monitor that reported it. */
abstract class ApmEventListener {
    abstract fun onEvent(plugin: MonitorPlugin<*>, event: MonitorEvent)
}
