/*
 * Sets up crash reporting before ACRA starts. It derives a mode value, gathers user data, turns on
 * the global crash switches, attaches a crash listener and installs a CrashParams provider on
 * FrameworkCrash. All of this is assigned before initAcra, the final call.
 */
package sg.bigo.talriria.performance.crash

import android.app.Application
import okhttp3.OkHttpClient
import sg.bigo.crashreporter.config.CrashConfig
import sg.bigo.crashreporter.config.CrashSwitches
import sg.bigo.crashreporter.config.CrashParams
import sg.bigo.framework.crash.FrameworkCrash
import sg.bigo.framework.crashanalyze.AcraSetup
import sg.bigo.talriria.TalririaConfig
import sg.bigo.core.base.ServiceRegistry
import sg.bigo.framework.service.http.HttpService
import sg.bigo.xhalolib.iheima.util.LogSender
import sg.bigo.xhalolib.sdk.config.AppConfig
import sg.bigo.xhalolib.sdk.util.NetworkUtil

object CrashReporterInit {

    @JvmStatic
    fun init(app: Application) {
        // Only a DEFAULT_MODE of 3 gives 3; any other value, e.g. 1, gives 2.
        val env =
            if (TalririaConfig.DEFAULT_MODE.toInt() != 3) 2 else 3
        // The same device id fills two user-data keys.
        var deviceId = AppConfig.getDeviceId(app.applicationContext)

        val userData = AcraSetup.UserDataBuilder(app)
            .addUserData("APP_ID", 35)
            .addUserData("USER_AGENT", "YuanYuan-Android")
            .addUserData("BUGLY_APP_ID", "YOUR_BUGLY_APP_ID")
            .addUserData("BUGLY_USER_ID", deviceId)
            .addUserData(
                "UPLOAD_URL_PREFIX",
                "http://report.example/logs/upload_log.php?"
            )
            .addUserData("VersionCode", NetworkUtil.getVersionCode(app.applicationContext).toString())
            .addUserData("DeviceId", deviceId)

        CrashSwitches.mode = env
        CrashSwitches.enabled = true
        // Read only after every user-data entry has been added.
        val configuration = userData.configuration
        // The listener contributes no extra info; each call returns a fresh empty map.
        configuration.callback = object : CrashConfig.CrashListener {
            override fun getExtraInfo(): MutableMap<String, String> {
                return HashMap<String, String>()
            }

            override fun onCrash(thread: Thread, ex: Throwable) {
            }
        }

        // Each getter reads its source when it is called, so crash time and payload reflect
        // LogSender's current values, not those at init.
        FrameworkCrash.Holder.instance.crashParams = object : CrashParams {
            override fun getCrashTime(): Long {
                return LogSender.crashTime
            }

            override fun getPayload(): ByteArray {
                return LogSender.payload
            }

            override fun getProcessName(): String {
                return NetworkUtil.getProcessName(app)
            }

            override fun getBody(): OkHttpClient {
                return ServiceRegistry.get(HttpService::class.java).client
            }

            // Returns null instead of true or false.
            override fun isEnabled(): Boolean? {
                return null
            }
        }

        AcraSetup.initAcra(configuration)
    }
}
