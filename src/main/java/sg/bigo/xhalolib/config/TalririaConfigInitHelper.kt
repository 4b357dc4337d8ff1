/*
 * Sets up the remote settings SDK and feeds its results into the app. init gives SettingsManager
 * the endpoint URLs and a request service that posts a JSON description of the user and device
 * through HttpService, then registers applySettings to run after updates. An update is triggered
 * once, either at init when the link is already connected or later when the link state listener
 * sees state 2. The appConfigRequested flag limits this to one trigger until reset clears it.
 * applySettings copies the four values into AppConfigHolder and posts a sticky event.
 */
package sg.bigo.xhalolib.config

import android.content.Context
import com.a.a.a.SettingsUpdateListener
import java.util.HashMap
import java.util.Locale
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import sg.bigo.chunk.Logger
import sg.bigo.common.AppContext
import sg.bigo.common.AppInfo
import sg.bigo.core.base.ServiceRegistry
import sg.bigo.framework.service.http.HttpService
import sg.bigo.xhalolib.config.AppConfigHolder
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper
import sg.bigo.xhalolib.sdk.config.AppConfig
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet
import sg.bigo.xhalolib.iheima.outlets.YYGlobals
import sg.bigo.xhalolib.sdk.linkd.LinkdConnStatListener
import sg.bigo.xhalolib.sdk.module.developer.DeveloperModeManager
import sg.bigo.xhalolib.sdk.util.NetworkUtil

object TalririaConfigInitHelper {

    private val JSON_MEDIA_TYPE: MediaType = MediaType.parse("application/json")!!
    /**
     * Guards against triggering more than one update; set before the first trigger and cleared
     * only by reset.
     */
    private var appConfigRequested = false

    @JvmStatic
    fun fetchSettings(url: String): com.a.a.a.SettingsResponse {
        // the settings service: the setting "sdk.settings.url" where given (a service on this machine), else the code's
        return requestSettings(System.getProperty("sdk.settings.url")?.plus(url.substring(url.indexOf("/abconfig"))) ?: url)
    }

    @JvmStatic
    fun setAppConfigRequested(appConfigRequested: Boolean) {
        TalririaConfigInitHelper.appConfigRequested = appConfigRequested
    }

    @JvmStatic
    fun isAppConfigRequested(): Boolean {
        return appConfigRequested
    }

    @JvmStatic
    fun init(context: Context) {
        val initializer = com.a.a.a.SettingsConfig.Urls()
        AppContext.getContext()
        initializer.debug = DeveloperModeManager.getInstance().isUseTestEnv(YYGlobals.enabled)
        initializer.grayUrl = "https://gray-web-gateway.example/abconfig/config/getIncrementConfigs"
        initializer.url = "https://api.example/abconfig/config/getIncrementConfigs"
        // Every SDK request goes through fetchSettings, so the URL override and the JSON body
        // built below apply to all of them.
        com.a.a.a.SettingsManager.init(com.a.a.a.SettingsConfig.Builder().context(context).urls(initializer).requestService(com.a.a.a.RequestService { fetchSettings(it) }).build())
        // applySettings runs on each update the SDK reports, which is what moves fresh values into
        // AppConfigHolder.
        com.a.a.a.SettingsManager.registerListener(SettingsUpdateListener { applySettings() }, false)

        // Listen on linkd status and then update abConfig.
        LinkdOutlet.addStateListener(object : LinkdConnStatListener {
            override fun onLinkdConnStat(state: Int) {
                // Only state 2 triggers, and only while no request has been made; the flag is set
                // before updateAppConfig so a repeated state 2 callback does not start a second
                // update.
                if (state == 2 && !isAppConfigRequested()) {
                    Logger.i("TalririaConfigInitHelper", "onYYServiceBound success updateAppConfig")
                    setAppConfigRequested(true)
                    updateAppConfig()
                }
            }
        })
        // Handles a link that is already connected at init, without waiting for a listener
        // callback.
        if (YYGlobals.isBound() && LinkdOutlet.isLinkdConnected()
            && !appConfigRequested) {
            Logger.i("TalririaConfigInitHelper", "initSettingSdk YYGlobals.isBound() updateAppConfig")
            appConfigRequested = true
            com.a.a.a.SettingsManager.updateSettings(true)
        }
    }

    /**
     * set need update settings from remote, `true` will for update
     */
    @JvmStatic
    fun updateAppConfig() {
        com.a.a.a.SettingsManager.updateSettings(true)
    }

    /**
     * Clearing the flag lets the next state 2 callback, or the next init, trigger an update again.
     */
    @JvmStatic
    fun reset() {
        AbTestConfig.getInstance().reset()
        appConfigRequested = false
    }

    /**
     * do request for the settings from remote.
     */
    private fun requestSettings(url: String): com.a.a.a.SettingsResponse {

        val header: Map<String, String> = HashMap(1)
        val requestBody: String = buildRequestBody()
        val body: RequestBody = RequestBody.create(JSON_MEDIA_TYPE, requestBody)
        return try {
            Logger.d2("TalririaConfigInitHelper", "Settings SDK start request, url=$url, content=$requestBody")
            val response: Response? = ServiceRegistry.get(HttpService::class.java)?.post(
                url,
                body,
                header
            )
            if (response != null && response.isSuccessful) {
                val rsBody: ResponseBody? = response.body()
                if (rsBody != null) {
                    val result: String = rsBody.string()
                    Logger.d2("TalririaConfigInitHelper", "Settings SDK request success, result=$result")
                    return com.a.a.a.SettingsManager.parse(result)
                }
            }
            // The body is closed on the failure path; on success, OkHttp's string() has already
            // read and closed it.
            response?.body()?.close()
            com.a.a.a.SettingsResponse()
        } catch (e: Exception) {
            Logger.d2("TalririaConfigInitHelper", "Settings SDK request fail, exception=" + e.message)
            com.a.a.a.SettingsResponse()
        }
    }

    private fun buildRequestBody(): String {
        val postRequestJson = JSONObject()
        try {
            // With no locale available, the fallback is en_US.
            val regionLanCountry: String = NetworkUtil.getLocale(AppContext.getContext())?.run {
                "${language}_${country}"
            } ?: "${Locale.US.language}_${Locale.US.country}"
            // A uid of 0 from ConfigServiceWrapper falls back to the uid stored in AppConfig.
            val uid: Int = ConfigServiceWrapper.getUid().let { if (it == 0) AppConfig(AppContext.getContext()).uid else it }
            val deviceId: String? = AppConfig.getDeviceId(AppContext.getContext())
            // The mask sends the int as unsigned, e.g. a uid of -1 becomes 4294967295.
            postRequestJson.put("uid", uid.toLong() and 0xffffffffL)
            postRequestJson.put("deviceid", deviceId)
            postRequestJson.put("appid", "YOUR_APP_ID")
            postRequestJson.put("client_version", AppInfo.getClientVersion())
            postRequestJson.put("platform", 1)
            postRequestJson.put("language", regionLanCountry)
            postRequestJson.put("hdid", com.yy.hiidostatis.inner.util.hdid.HdidUtil.getHdid(AppContext.getContext()))
            postRequestJson.put("source", 13)
            postRequestJson.put("groupname", "yuanyuan_group_v1")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return postRequestJson.toString()
    }

    @JvmStatic
    fun applySettings() {
        // Values are copied into AppConfigHolder before SettingsUpdatedEvent is posted, so
        // subscribers see the new values; it stays for the sticky subscribers that register later.
        val settings = com.a.a.a.SettingsManager.obtain(TalririaAppConfigSettings::class.java)
        AppConfigHolder.getInstance().dumpMemoryConfig.set(settings.getEnabledDumpMemory())
        AppConfigHolder.getInstance().memoryInfoConfig.set(settings.getEnabledMemoryInfo())
        AppConfigHolder.getInstance().openVideoConfig.set(settings.getIsOpenVideo())
        AppConfigHolder.getInstance().hiidoControlConfig.set(settings.getHiidoControlConfig())
        // AbTestConfig receives the group names ExposedManager currently reports.
        AbTestConfig.getInstance().setGroupNames(com.a.a.a.ExposedManager.getInstance(AppContext.getContext()).getExposedGroupNames())
        EventBus.getDefault().postSticky(SettingsUpdatedEvent())
    }
}
