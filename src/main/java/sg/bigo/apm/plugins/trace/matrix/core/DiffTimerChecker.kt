/*
 * Delayed Runnable that clears posted and calls AppMethodBeat.dispatchEnd if the app is in the
 * foreground. It also carries the reflected ViewRootImpl accessors and a weakly held view root.
 */
package sg.bigo.apm.plugins.trace.matrix.core

import com.tencent.matrix.trace.core.AppMethodBeat
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Method
import sg.bigo.apm.common.AppContextHolder

internal class DiffTimerChecker(
    val viewRootImplMethod: Method,
    val visibleField: Field,
) : Runnable {
    var viewRootRef: WeakReference<Any?>? = null
    var posted = false

    override fun run() {
        posted = false
        if (AppContextHolder.isForeground()) {
            AppMethodBeat.dispatchEnd()
        }
    }
}
