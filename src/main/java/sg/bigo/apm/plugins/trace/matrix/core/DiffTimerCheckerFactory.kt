/*
 * Looks up ViewRootImpl's mAppVisible field and View's getViewRootImpl method by reflection, makes
 * both accessible and wraps them in a DiffTimerChecker. Any failure is logged and returns null,
 * and FrameMonitorV2 then skips its visibility check.
 */
package sg.bigo.apm.plugins.trace.matrix.core

import android.view.View
import sg.bigo.chunk.Logger

internal object DiffTimerCheckerFactory {
    fun create(): DiffTimerChecker? {
        return try {
            @Suppress("PrivateApi")
            val viewRootImplClass = Class.forName("android.view.ViewRootImpl")
            val field = viewRootImplClass.getDeclaredField("mAppVisible").also { it.isAccessible = true }
            val method = View::class.java.getDeclaredMethod("getViewRootImpl").also { it.isAccessible = true }
            DiffTimerChecker(method, field)
        } catch (e: Throwable) {
            Logger.e("FrameMonitorHolder", "createDiffTimerChecker failed: ${e.message}")
            null
        }
    }
}
