/*
 * Startup for the service process, which runs the whole shared setup from onAppCreate in one fixed
 * order. File logging and the process tag are set before initLibraries, so output from the SDK
 * setup goes to the service log. The HTTP service is registered on a background task, then the
 * SDKs are initialized and started and the globals and network receiver set up. The log level,
 * push and release-mode performance monitoring follow, and the service hook runs last; trim and
 * ready do nothing.
 */
package sg.bigo.talriria.iheima.startup.process

import android.app.Application
import android.content.res.Resources
import sg.bigo.chunk.Logger
import sg.bigo.talriria.iheima.startup.BaseStartup
import sg.bigo.talriria.util.StartupHooks
import sg.bigo.xhalolib.iheima.outlets.YYGlobals
import sg.bigo.xhalolib.iheima.util.FileLogger
import sg.bigo.xhalolib.sdk.util.ProcessTagger
import sg.bigo.xhalolib.sdk.util.SdkInitializer
import sg.bigo.xhalolib.sdk.util.SdkStarter

/**
 * Startup implementation of the service process
 */
class ServiceProcessApp(processName: String, application: Application)
    : BaseStartup(processName, application) {

    override fun onAppCreate() {
        Logger.i("talriria-app", "MyApplication.onCreate this is a service process.")

        FileLogger.enableFileLogging("service")
        ProcessTagger.tag(application, "service")

        super.initLibraries()

        initHttp()

        // SdkInitializer.init runs before SdkStarter.start.
        SdkInitializer.init()
        SdkStarter.start(application)

        Resources.getSystem().flushLayoutCache()

        YYGlobals.initSdk(application)
        YYGlobals.initNetworkReceiver(application)

        // The log level is set only after the SDK setup above, so that setup runs with whatever
        // level was already in place.
        setLogLevel()
        initPush()
        // Passing false selects the release performance callback.
        super.initPerformance(false)

        StartupHooks.onServiceProcessCreated()
    }

    override fun onTrimLevel(trimLevel: Int) {
    }

    override fun onReady() {
    }

    companion object
}
