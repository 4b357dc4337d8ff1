/*
 * Startup for processes that are neither the main nor the service process. onAppCreate only
 * flushes the system layout cache and logs the process name, skipping all library, HTTP, push and
 * performance setup, and the trim and ready callbacks do nothing.
 */
package sg.bigo.talriria.iheima.startup.process

import android.app.Application
import android.content.res.Resources
import sg.bigo.chunk.Logger
import sg.bigo.talriria.iheima.startup.BaseStartup

/**
 * Startup implementation of other process
 */
class OtherProcessApp(processName: String, application: Application)
    : BaseStartup(processName, application) {
    override fun onAppCreate() {
        Resources.getSystem().flushLayoutCache()

        // Logged at error level so the name of the unexpected process shows in release logs.
        Logger.e("talriria-app", "MyApplication.onCreate, not weihui process:" + processName)
    }

    override fun onTrimLevel(trimLevel: Int) {
    }

    override fun onReady() {
    }
}
