/*
 * Per-process startup base that guards against being started twice and holds the shared library
 * setup that concrete startups call from onAppCreate. initLibraries wires the phone, message,
 * device, image, push, bind-state, statistics and anti-fraud SDKs in a fixed order on the calling
 * thread. initPerformance chooses the APM mode and then brings up crash reporting. The companion
 * helpers register the HTTP service on a background task and set the log level for both log
 * wrappers from the build flags.
 */
package sg.bigo.talriria.iheima.startup

import com.facebook.drawee.backends.pipeline.Fresco
import sg.bigo.xhalolib.iheima.image.ImageCacheManager
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.util.Pair
import java.net.InetAddress
import java.net.UnknownHostException
import sg.bigo.common.AppContext
import sg.bigo.apm.ApmComponents
import sg.bigo.apm.Mode
import sg.bigo.chunk.Logger
import sg.bigo.core.base.ServiceRegistry
import sg.bigo.framework.service.http.HttpService
import sg.bigo.framework.service.http.impl.HttpServiceImpl
import sg.bigo.framework.service.http.dns.HttpDnsResolver
import sg.bigo.sdk.antisdk.AntiSdk
import sg.bigo.sdk.antisdk.config.AntiConfig
import sg.bigo.sdk.blivestat.BLiveStatisSDK
import sg.bigo.sdk.blivestat.IStatisSenderCallback
import sg.bigo.sdk.blivestat.config.IDnsConfig
import sg.bigo.sdk.push.PushController
import sg.bigo.sdk.push.PushTokenManager
import sg.bigo.svcapi.util.DeviceUtil
import sg.bigo.talriria.TalririaConfig
import sg.bigo.talriria.iheima.bindSys.BindStateReceive
import sg.bigo.talriria.iheima.bindSys.BindSysUtils
import sg.bigo.talriria.iheima.chat.message.MessageManager
import sg.bigo.talriria.performance.PerformanceMonitorInstaller.ReleaseModuleInit as PerformanceCallback
import sg.bigo.talriria.performance.PerformanceMonitorInstaller.ModeConfigurator as PerformanceDebugCallback
import sg.bigo.talriria.performance.crash.CrashReporterInit
import sg.bigo.talriria.util.AntiSdkChecker
import sg.bigo.talriria.util.AntiSdkDetector
import sg.bigo.talriria.util.AntiSdkExtras
import sg.bigo.talriria.util.AntiSdkLogger
import sg.bigo.talriria.util.AntiSdkProvider
import sg.bigo.talriria.util.AntiSdkReceiver
import sg.bigo.talriria.util.AntiSdkScheduler
import sg.bigo.talriria.util.AntiSdkStatus
import sg.bigo.talriria.util.AntiSdkUtil
import sg.bigo.talriria.util.StartupHooks
import sg.bigo.talriria.util.TaskScheduler
import sg.bigo.xhalolib.iheima.PhoneStateManager
import sg.bigo.xhalolib.iheima.util.TalririaLog
import sg.bigo.xhalolib.sdk.service.YYService
import sg.bigo.xhalolib.sdk.stat.TalririaStatConfig
import sg.bigo.xhalolib.sdk.util.DebugFlags
import sg.bigo.xhalolib.sdk.util.SdkLog
import xhalolib.com.vendor.sdk.core.ComponentHolder

/**
 * Each subclass is bound to one process name and the Application, both read by the setup helpers
 * below.
 */
abstract class BaseStartup(
        override val processName: String,
        val application: Application) : StartupStage {

    /**
     * Set by the first tryStart call and never cleared, so an instance can pass tryStart only
     * once.
     */
    private var started: Boolean = false

    /**
     * The first call returns true. Any later call logs and terminates the VM with exit code -1;
     * false is returned only if exit throws SecurityException.
     */
    override fun tryStart(): Boolean {
        if (started) {
            Log.e("talriria-app", "Invalid state")
            try {
                Runtime.getRuntime().exit(-1)
            } catch (ex: SecurityException) {
                ex.printStackTrace()
            }
            return false
        } else {
            started = true
            return true
        }
    }

    protected fun initLibraries() {
        //初始化电话状态服务
        PhoneStateManager.getInstance().init(application)

        MessageManager.getInstance().init(application)

        @Suppress("SpellCheckingInspection")
        DeviceUtil.init(application)

        // The image library the avatars and pictures draw through
        Fresco.initialize(application)
        ImageCacheManager.getInstance().init(application)

        // ComponentHolder is set up only when DeviceUtil reports support; otherwise it is left
        // uninitialized.
        if (DeviceUtil.isSupported()) {
            ComponentHolder.getInstance().init(application)
        }

        // Init push
        PushTokenManager.getInstance().init(application)

        // Ask the bind-state receiver to reload the system icon
        if (BindSysUtils.isBindEnabled(application)) {
            // An explicit intent to BindStateReceive with extra_is_reload set to true, sent only
            // when binding is enabled for this app.
            val intent = Intent(application, BindStateReceive::class.java)
            intent.action = "sg.bigo.talriria.ACTION_BIND_SYSTEM_ICON"
            intent.putExtra("extra_is_reload", true)
            application.sendBroadcast(intent)
        }

        // 统计SDK初始化
        val processName = this.processName
        val context = AppContext.get()
        val statSdk = BLiveStatisSDK.getInstance()
        // The current process name is handed to the statistics SDK along with the stat config.
        statSdk.init(context, TalririaStatConfig(), 35, processName)
        // Debug mode is on in every non-release build.
        BLiveStatisSDK.setDebugMode(!DebugFlags.isRelease)
        BLiveStatisSDK.getHttpSenderConfig(context).setAppName("YuanYuan-Android")
        BLiveStatisSDK.getHttpSenderConfig(context).setServerUrls(1,
                "http://stats.example/stats",
                "http://203.0.113.10:6890/stats")
        BLiveStatisSDK.getHttpSenderConfig(AppContext.get()).setHosts(arrayOf("", ""))
        // StatisCallback ignores what it receives, so sent-event timings are dropped.
        statSdk.registerSenderCallback(StatisCallback())
        // Host lookups by the stats sender go through HttpDnsConfig below.
        BLiveStatisSDK.getHttpSenderConfig(AppContext.get()).setDnsConfig(HttpDnsConfig())

        // AntiSDK配置生成
        @Suppress("SpellCheckingInspection")
        AntiSdkUtil.init()
        val antiConfigBuilder = AntiConfig.Builder()
        // The AntiSdk logger is attached only in non-release builds; the other parts are set in
        // every build.
        if (!DebugFlags.isRelease) {
            antiConfigBuilder.setLogger(AntiSdkLogger())
        }
        antiConfigBuilder.setScheduler(AntiSdkScheduler)
                .setProvider(AntiSdkProvider())
                .setExtras(AntiSdkExtras())
                .setStatus(AntiSdkStatus())
                .setDetector(AntiSdkDetector)
                .setChecker(AntiSdkChecker)
        // The config is built only after every setter above has run, then handed to AntiSdk.
        AntiSdk.getInstance().init(AppContext.get(), antiConfigBuilder.build())
        try {
            // A failure to register the login-change receiver is only logged, so the rest of
            // startup carries on.
            AppContext.get().registerReceiver(AntiSdkReceiver(),
                    IntentFilter("sg.bigo.talriria.action.LOGIN_USER_CHANGED"))
        } catch (ex: Exception) {
            Logger.e("AntiSdkUtil", "" + ex.message)
        }
    }

    fun initPerformance(isTestMode: Boolean) {
        val application = this.application
        val type = TalririaConfig.DEFAULT_TYPE

        val mode: Mode
        // Only an exact match with Mode.TEST.value selects TEST; a null or any other DEFAULT_TYPE
        // falls back to RELEASE.
        if (type != null && type == Mode.TEST.value) {
            mode = Mode.TEST
        } else {
            mode = Mode.RELEASE
        }
        // The isTestMode flag picks the callback class, while mode is passed to either one; for
        // example, isTestMode false with a null type gives PerformanceCallback(Mode.RELEASE).
        if (!isTestMode) {
            ApmComponents.init(application, PerformanceCallback(mode))
        } else {
            ApmComponents.init(application, PerformanceDebugCallback(mode))
        }
        // Crash reporting and the performance hook run only after ApmComponents.init has returned.
        CrashReporterInit.init(application)
        StartupHooks.onPerformanceInit()
    }

    //推送服务状态操作
    protected fun initPush() {
        // GCM is passed false while Mi and Huawei push are passed true.
        PushController.enableGcmPush(application, false, "")
        PushController.enableMiPush(application, true, "", "")
        PushController.enableHuaweiPush(application, true)
        //为推送SDK注入推送服务类
        PushController.initPush(application, YYService::class.java)
    }

    /**
     * Receives the sender's list of event and waiting-time pairs and does nothing with it.
     */
    class StatisCallback : IStatisSenderCallback {
        override fun onSent(eventWaitingTimeList: List<Pair<String, Long>>) {
        }
    }

    /**
     * Serves the stats SDK's DNS lookups through a single HttpDnsResolver created with the config.
     */
    class HttpDnsConfig : IDnsConfig {
        private val dnsResolver: HttpDnsResolver

        init {
            this.dnsResolver = HttpDnsResolver()
        }

        /**
         * An UnknownHostException prints its stack trace and yields null; any other exception from
         * the resolver propagates to the caller.
         */
        override fun lookup(hostname: String): List<InetAddress>? {
            try {
                return dnsResolver.lookup(hostname)
            } catch (e: UnknownHostException) {
                e.printStackTrace()
                return null
            }

        }
    }

    companion object {

        //初始化HTTP类
        //在其他线程中执行。
        @JvmStatic
        protected fun initHttp() {
            // The registration runs inside a TaskScheduler task, so HttpService may not be
            // registered yet when this call returns; HttpServiceImpl is registered before the log
            // uploader gets its HTTP config.
            TaskScheduler.execute(false, "initInUiOrServiceProcessInOtherThread", object : TaskScheduler.InitTask {
                override fun run() {
                    ServiceRegistry.register(HttpService::class.java, HttpServiceImpl(AppContext.get(),
                            HttpConfigProvider()))
                    // the feedback's log upload goes out on this client
                    sg.bigo.xhalo.iheima.xlog.LogUploader.setHttpConfig(sg.bigo.xhalo.iheima.xlog.DefaultHttpConfig.getInstance())
                }
            })
        }

        /**
         * Both TalririaLog and SdkLog get the same level: ERROR in release builds, INFO in
         * non-release builds without the debug flag, and VERBOSE in debug builds.
         */
        @JvmStatic
        protected fun setLogLevel() {
            if (DebugFlags.isRelease) {
                TalririaLog.setLevel(Log.ERROR)
                SdkLog.setLevel(android.util.Log.ERROR)
            } else if (!DebugFlags.isDebug) {
                TalririaLog.setLevel(Log.INFO)
                SdkLog.setLevel(android.util.Log.INFO)
            } else {
                TalririaLog.setLevel(Log.VERBOSE)
                SdkLog.setLevel(android.util.Log.VERBOSE)
            }
        }
    }
}
