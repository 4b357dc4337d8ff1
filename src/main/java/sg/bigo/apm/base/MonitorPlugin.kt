package sg.bigo.apm.base

import sg.bigo.apm.ApmContext

/** A monitor added through ApmContext.Builder; config holds what the app's setup block set. */
abstract class MonitorPlugin<C : Any>(val config: C) {

    /** Called once by ApmComponents.init after the listeners are in place. */
    abstract fun start()

    /** Hands the event to every listener the app added. */
    protected fun report(event: MonitorEvent) {
        ApmContext.getInstance().dispatch(this, event)
    }
}
