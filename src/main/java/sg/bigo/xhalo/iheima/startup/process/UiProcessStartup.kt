package sg.bigo.xhalo.iheima.startup.process

import android.app.Application
import sg.bigo.chunk.Logger
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper
import sg.bigo.talriria.iheima.fgservice.AppModuleConfig
import sg.bigo.talriria.iheima.startup.BaseStartup
import sg.bigo.talriria.iheima.util.UserInfoLoader
import sg.bigo.xhalo.iheima.fgservice.task.TaskModel
import sg.bigo.xhalolib.cache.UserCacheManager
import sg.bigo.xhalolib.config.TalririaConfigInitHelper
import sg.bigo.xhalolib.iheima.outlets.YYGlobals
import sg.bigo.xhalolib.iheima.util.FileLogger
import sg.bigo.xhalolib.sdk.util.ProcessTagger

/**
 * Startup implementation of the UI (main) process: the libraries, the network receiver and the
 * binding of the app's service, through which the screens reach their data.
 */
class UiProcessStartup(processName: String, application: Application)
    : BaseStartup(processName, application) {

    override fun onAppCreate() {
        Logger.i("talriria-app", "MyApplication.onCreate this is the ui process.")

        FileLogger.enableFileLogging("ui")
        ProcessTagger.tag(application, "ui")

        super.initLibraries()
        // The screens' contact lookups read the local store through this context
        ContactInfoHelper.getInstance().setContext(application)
        // and so do the screens' user-info lookups (UserInfoLoader reads the local store before it pulls)
        UserInfoLoader.getInstance().init(application)
        // the screens' cached contacts drop a user whose data changed, so they read him anew
        UserCacheManager.getInstance().register(application)
        // the invite tasks' model, which the task list and the work service's fetch read (nothing else inits it)
        TaskModel.init(application)

        initHttp()
        // the remote settings (the live switch ...), fetched once the link is up
        TalririaConfigInitHelper.init(application)

        YYGlobals.initNetworkReceiver(application)
        YYGlobals.bindYYService(application)
        // the server's module switches and configs that the room screens read, once the link is up
        AppModuleConfig.getInstance(application).pullOnConnect()

        setLogLevel()
        super.initPerformance(false)
    }

    override fun onTrimLevel(trimLevel: Int) {
    }

    override fun onReady() {
    }
}
