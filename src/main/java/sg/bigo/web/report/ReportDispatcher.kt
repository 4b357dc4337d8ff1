/*
 * Singleton that keeps report listeners and runs a receiver lambda against each one in list order.
 */
package sg.bigo.web.report

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock

object ReportDispatcher {

    private val lock = ReentrantLock()
    private val listeners = CopyOnWriteArrayList<ReportDispatchListener>()

    /**
     * 上报接口调用
     */
    @JvmStatic
    fun dispatch(x: ReportDispatchListener.() -> Unit) {
        // CopyOnWriteArrayList iterates over a snapshot, so listeners added or removed during
        // dispatch do not affect the current pass.
        for (listener in listeners) {
            listener.x()
        }
    }

}
