package sg.bigo.apm

import android.app.Application

/** Entry of the monitors: the app's setup block fills a builder, whose mode, listeners and plugins then apply. */
object ApmComponents {
    @JvmStatic
    fun init(application: Application, setup: (ApmContext.Builder) -> Unit) {
        val builder = ApmContext.Builder()
        setup(builder)
        ApmContext.getInstance().apply(builder)
    }
}
